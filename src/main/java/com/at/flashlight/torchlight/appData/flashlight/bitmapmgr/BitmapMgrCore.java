/*
 * Caches OpenGL textures made through a GameRenderer, keyed either by integer image id or by asset
 * path, and builds clip textures that each name a sub-rectangle of a shared texture.
 * LoadImageFileSize parses two XML assets for per-image pixel sizes and clip rectangles.
 * load_bitmap passes any known size to the renderer and stores the texture it gets back, while
 * get_bitmap and cache_bitmap look in the caches first. SetRenderer must be called before any
 * texture method, and set_res before the resource decoders. The deletion methods free textures
 * through the renderer and drop their cache entries, and one of them also drops the clip textures
 * that point at the freed texture.
 */
package com.at.flashlight.torchlight.appData.flashlight.bitmapmgr;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.SparseArray;

import com.at.flashlight.torchlight.appData.flashlight.GameRenderer;
import com.at.flashlight.torchlight.appData.flashlight.gl2drenderer.GL2DRenderer.GLTexture;
import com.at.flashlight.torchlight.appData.flashlight.gl2drenderer.GL2DRenderer.TEXTURE_FILTER;
import com.at.flashlight.torchlight.appData.flashlight.object.Entity;
import com.at.flashlight.torchlight.appData.flashlight.util.string_util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class BitmapMgrCore extends Entity
{
	/**
	 * Pairs a texture path with the image name used to look up its size in the map parsed from the
	 * size XML.
	 */
	class StringPair {
		String path;
		String png_name;
		
		StringPair(String p, String png_n)
		{
			path = p;
			png_name = png_n;
		}
	}
	
	/**
	 * Pixel size of an image, x being the width and y the height, handed to the renderer when a
	 * texture is created.
	 */
	class ImageSize
	{
		int x,y;
		ImageSize(int p_x, int p_y)
		{
			x = p_x;
			y = p_y;
		}
	}
	/**
	 * Asset-relative paths of the two XML files read through the app context's AssetManager.
	 */
	public static class xml_file_name {
		public static String image_file_size = "xml/image_file_size.xml";
		public static String clip_bitmap_info = "xml/clip_bitmap_info.xml";
	}
		
	HashMap<String , Integer > m_ani_bitmap_ids = new HashMap<String, Integer>();
	
	/**
	 * Maps an animation name to a texture path; AddAniBitmapPath fills it and GetImageByName reads
	 * it.
	 */
	HashMap<String , String > m_ani_bitmap_path = new HashMap<String, String>();
	
	boolean m_bitmap_loaded = false;
	
	/**
	 * Texture cache keyed by integer image id, used by the int overloads of get_bitmap,
	 * cache_bitmap, load_bitmap and delete_texture.
	 */
	SparseArray <GLTexture> m_bitmaps_map = new SparseArray<GLTexture>();
	/**
	 * Texture cache keyed by asset path; clip textures also share their base texture through this
	 * map.
	 */
	HashMap <String, GLTexture> m_bitmaps_map2 = new HashMap<String, GLTexture>(); // 물체들의 이미지 정보를 담고 있어야 한다.
	
	/**
	 * Options used by DecodeBitmapRes; the constructor turns off density scaling so decoded
	 * bitmaps keep the resource's own pixel size.
	 */
	public BitmapFactory.Options m_bmpOption = new BitmapFactory.Options();
	
	/**
	 * Clip rectangles parsed from clip_bitmap_info.xml, keyed by clip name; get_clip_bitmap turns
	 * an entry into a ClipTexture on first use.
	 */
	HashMap <String, ClipBitmapInfo> m_clip_bitmap_info_map = new HashMap<String, ClipBitmapInfo>();
	/**
	 * ClipTexture objects already built, keyed by clip name, so repeated requests return the same
	 * object.
	 */
	HashMap <String, ClipTexture> m_clip_bitmaps_map = new HashMap<String, ClipTexture>();
	
	/**
	 * Known pixel sizes by image id and by path; entries with no size in the XML are filled with
	 * 10 by 10.
	 */
	SparseArray <ImageSize> m_image_size_map = new SparseArray<ImageSize>();
	HashMap <String, ImageSize> m_path_image_size_map = new HashMap<String, ImageSize>();
	
	public BitmapMgrCore()
	{
		m_bmpOption.inScaled = false; 
		m_bmpOption.inDither = false;
	}

	public Resources m_res;

	public void set_res(Resources p_res)
	{
		m_res = p_res; 
	}
	
	public GameRenderer m_renderer = null;
	public void SetRenderer(GameRenderer p_renderer)
	{
		m_renderer = p_renderer;
	}
	
	public GameRenderer GetRenderer()
	{
		return m_renderer;
	}

	
	/**
	 * Runs only while the path size map is empty, so later calls keep the first result. For each
	 * pair from get_path_image_name_list, the size found under the png name is stored under the
	 * path, and a 10 by 10 size is stored when the name is absent.
	 */
	public void LoadPathImageFileSize(HashMap <String, ImageSize> p_image_size_map )
	{
		if(m_path_image_size_map.size() <= 0) {
			java.util.LinkedList<StringPair> lst = get_path_image_name_list();
			for(StringPair info : lst) {
				String path = info.path;
				ImageSize img_size = p_image_size_map.get(info.png_name);
				if(img_size != null)
					m_path_image_size_map.put(path, img_size);
				else
					m_path_image_size_map.put(path, new ImageSize(10, 10));
			}			
		}
	}
	
	/**
	 * Same fill as LoadPathImageFileSize but keyed by image id, taking ids and names from
	 * get_id_image_name_map; it runs only while the id size map is empty.
	 */
	public void LoadIdImageFileSize(HashMap <String, ImageSize> p_image_size_map)
	{	
		if(m_image_size_map.size() <= 0 ) {
			SparseArray<String> map1 = get_id_image_name_map();
			int size = map1.size();
			for(int i = 0; i<size; ++i) {
				int img_id = map1.keyAt(i);
				ImageSize img_size = p_image_size_map.get(map1.valueAt(i));
				if(img_size != null)
					m_image_size_map.put(img_id, img_size);
				else
					m_image_size_map.put(img_id, new ImageSize(10, 10));
			}
		}
	}
	
	/**
	 * Parses the size XML once, and only when both size maps are empty, then fills both maps from
	 * that single parse and loads the clip info map if it is still empty. Call this before
	 * textures are loaded so load_bitmap can find sizes.
	 */
	public void LoadImageFileSize()
	{
		if(m_image_size_map.size() <= 0 && m_path_image_size_map.size() <= 0 ) {
		    HashMap<String , ImageSize> image_size_map = LoadImageSizeMap();
		
			LoadIdImageFileSize(image_size_map);
			LoadPathImageFileSize(image_size_map);
			
			if (m_clip_bitmap_info_map.size() == 0 ) {
				m_clip_bitmap_info_map = LoadClipBitmapInfoMap();
			}
		}
	}
	
	/**
	 * Blocks until the renderer reports its surface created, since textures cannot be made before
	 * then.
	 */
	public void LoadBmp()
	{
		// wait until the renderer's surface has been created
		while(m_renderer.m_surface_created == false) {}
		
		// The flag is set before the hooks run, so PrepairAniBitmap and CacheBitmaps run at most
		// once per instance even if LoadBmp is called again.
		if(m_bitmap_loaded == false) {
			m_bitmap_loaded = true;
			PrepairAniBitmap();
			CacheBitmaps();
		}
	}	
		
	/**
	 * Decodes a file at reduced size and returns a 256 by 256 bitmap, or null on an I/O error. The
	 * first pass reads only the bounds, and the sample size then doubles while both halved sides
	 * stay at least 260; for a 1000 by 800 image, 500 and 400 pass, then 250 fails, so scale is 2
	 * and the decode is about 500 by 400 before the final resize.
	 */
	public Bitmap decodeFile(File f){
	    try {
	        //decode image size
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        o.inJustDecodeBounds = true;
	        try (FileInputStream bounds = new FileInputStream(f)) {
	            BitmapFactory.decodeStream(bounds,null, o);
	        }
	        
	        //Find the correct scale value. It should be the power of 2.
	        final int REQUIRED_SIZE=260;
	        int width_tmp=o.outWidth, height_tmp=o.outHeight;
	        int scale = 1;
	        while(true){
	            if(width_tmp/scale/2<REQUIRED_SIZE || height_tmp/scale/2<REQUIRED_SIZE) 
	                break;
	            scale*=2;
	        }

	        //decode with inSampleSize
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        o2.inSampleSize=scale;
	        try (FileInputStream image = new FileInputStream(f)) {
	            Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(image, null, o2), 256, 256, true);
	            return b;
	        }
	    } catch (IOException e) {
	    }
	    return null;
	}
		
	/**
	 * Resource version of decodeFile using m_res: the same bounds pass and power-of-two sample
	 * size, then a resize to 256 by 256, with null returned on any exception.
	 */
	public Bitmap DecodeBitmapRes_org(int res_id)
	{
		try {
	        //decode image size
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        o.inJustDecodeBounds = true;
	        BitmapFactory.decodeResource(m_res, res_id, o);
	        
	        //Find the correct scale value. It should be the power of 2.
	        final int REQUIRED_SIZE=260;
	        int width_tmp=o.outWidth, height_tmp=o.outHeight;
	        int scale = 1;
	        while(true){
	            if(width_tmp/scale/2 < REQUIRED_SIZE || height_tmp/scale/2 <REQUIRED_SIZE) 
	                break;
	            scale*=2;
	        }

	        //decode with inSampleSize
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        o2.inSampleSize=scale;
	        return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(m_res, res_id, o2),256,256,true);
		}
		catch(Exception e) {}
	    return null;
	}

	/**
	 * Decodes a resource at its own pixel size, writes the original width and height into size[0]
	 * and size[1], and enlarges each side to the next power of two when it is not one already. For
	 * 300 by 200 the result is 512 by 256 and size holds 300 and 200; size needs at least two
	 * slots, and null is returned on any exception.
	 */
	public Bitmap DecodeBitmapRes(int res_id, int[] size)
	{
		try {
			Bitmap org_bmp = BitmapFactory.decodeResource(m_res, res_id, m_bmpOption);	
			size[0] = org_bmp.getWidth();
			size[1] = org_bmp.getHeight();
			
			int width = ConvertToPowerOf2_bigger_than_org(org_bmp.getWidth());
			int height = ConvertToPowerOf2_bigger_than_org(org_bmp.getHeight());
			if(org_bmp.getWidth() != width || org_bmp.getHeight() != height) {
				return Bitmap.createScaledBitmap(org_bmp,width,height,true); 
			}
			else
				return org_bmp; 
				
		}
		catch (Exception e) {}
		return null;
	}
			
	/**
	 * Power of two at or above width, shifted by bonus doublings. When width is not a power of two
	 * the halving loop counts its bit length, and starting at bonus + 1 gives the next larger
	 * power times 2^bonus: 300 with bonus 0 gives 512 and with bonus 1 gives 1024.
	 */
	public int ConvertToPowerOf2_plus(int width, int bonus)
	{
		if (!IsPowerOf2(width)) {
			width = width/2;
			int cnt = bonus + 1;
			while(width != 0) {
				width = width/2;
				++cnt;
			}
			int result = 1;
			for(int i = 0; i<cnt; ++i) {
				result = result * 2;
			}
			
			return result;
		}
		else {
			// When width is already a power of two, bonus instead halves or doubles it directly,
			// and the result never drops below 1: 256 with bonus -1 gives 128 and with bonus -10
			// gives 1.
			if(bonus <= 0) {
				int value = width;
				for(int i=0; i<-bonus; ++i){
					value = value/2;
				}
				return Math.max(value, 1);
			}
			else {
				int value = width;
				for(int i=0; i<bonus; ++i) {
					value = value * 2;
				}
				return value;
			}
		}
	}
	
	/**
	 * Like ConvertToPowerOf2_plus, but a non power of two is rounded down before the bonus is
	 * applied: 300 with bonus 0 gives 256 and with bonus -1 gives 128. A total count of zero or
	 * less leaves the result at 1.
	 */
	public int ConvertToPowerOf2_minus(int width, int bonus)
	{

		if (!IsPowerOf2(width)) {
			width = width/2;
			int cnt = 0;
			while(width != 0) {
				width = width/2;
				++cnt;
			}
			int result = 1;
			cnt = bonus + cnt;
			for(int i = 0; i<cnt; ++i) {
				result = result * 2;
			}
			return result;
		}
		else {
			if(bonus <= 0) {
				int value = width;
				for(int i=0; i<-bonus; ++i){
					value = value/2;
				}
				return Math.max(value, 1);
			}
			else {
				int value = width;
				for(int i=0; i<bonus; ++i) {
					value = value * 2;
				}
				return value;
			}
		}
	}
	
	// ==> size 가 큰 것을 사용하도록 한다. 
	public int ConvertToPowerOf2_bigger_than_org(int width)
	{
		// Halving 300 first to 150 and then down to 0 takes 8 more steps, and starting from 2
		// yields 2 * 2^8 = 512, the smallest power of two above 300. Powers of two are returned as
		// they are.
		if (!IsPowerOf2(width)) {
			width = width/2;
			int cnt = 0;
			while(width != 0) {
				width = width/2;
				++cnt;
			}
			int result = 2;
			for(int i = 0; i<cnt; ++i) {
				result = result * 2;
			}
			return result;
		}
		else
			return width;
	}

	/**
	 * Same count as the bigger variant but starting from 1, so 300 gives 256, the largest power of
	 * two below it.
	 */
	public int ConvertToPowerOf2_smaller_than_org(int width)
	{
		if (!IsPowerOf2(width)) {
			width = width/2;
			int cnt = 0;
			while(width != 0) {
				width = width/2;
				++cnt;
			}
			int result = 1;
			for(int i = 0; i<cnt; ++i) {
				result = result * 2;
			}
			return result;
		}
		else
			return width;
	}
	
	/**
	 * The GetTexture overloads forward to the renderer with a string path or an int image id,
	 * optionally with a size and a filter; they create a new texture on each call and do not touch
	 * the caches.
	 */
	public GLTexture GetTexture(String image_path, int width, int height)
	{
		return m_renderer.create_texture(image_path, width, height);
	}
	
	public GLTexture GetTexture(String image_path)
	{
		return m_renderer.create_texture(image_path);
	}
	
	public GLTexture GetTexture(String image_path, int width, int height, TEXTURE_FILTER filter)
	{
		return m_renderer.create_texture(image_path, width, height, filter);
	}
	
	public GLTexture GetTexture(String image_path, TEXTURE_FILTER filter)
	{
		return m_renderer.create_texture(image_path, filter);
	}
				
	//////////////////////////////////////////////////////////////////////////////////////////	
	public GLTexture GetTexture(int image_id, int width, int height)
	{
		return m_renderer.create_texture(image_id, width, height);
	}
	
	public GLTexture GetTexture(int image_id)
	{
		return m_renderer.create_texture(image_id);
	}
	
	public GLTexture GetTexture(int image_id, int width, int height, TEXTURE_FILTER filter)
	{
		return m_renderer.create_texture(image_id, width, height, filter);
	}
	
	public GLTexture GetTexture(int image_id, TEXTURE_FILTER filter)
	{
		return m_renderer.create_texture(image_id, filter);
	}
		
	public void AddAniBitmapPath(String path, String Ani)
	{
		m_ani_bitmap_path.put(Ani, path);
	}
		
	/**
	 * Returns the texture for an animation name, loading it if needed, and falls back to the white
	 * screen texture when the name was never registered.
	 */
	public GLTexture GetImageByName(String name)
	{
		String path = m_ani_bitmap_path.get(name);
		if(path != null) {
			return get_bitmap(path);
		}
		return get_bitmap("tex/white_screen.png");
	}

	public void PrepairAniBitmap(){}
	
	/**
	 * Returns the cached clip for name, or builds one from its parsed rectangle, or returns null
	 * for an unknown name. The filter only applies when the base texture is not yet in the path
	 * cache; a texture already loaded is reused with the filter it had.
	 */
	public ClipTexture get_clip_bitmap(String name, TEXTURE_FILTER filter)
	{
		ClipTexture clip_bitmap = m_clip_bitmaps_map.get(name);
		if(clip_bitmap != null) return clip_bitmap;
		
		ClipBitmapInfo clip_bmp_info = m_clip_bitmap_info_map.get(name);
		if(clip_bmp_info == null) return null;
		
		GLTexture texture = m_bitmaps_map2.get(clip_bmp_info.path);
		if(texture == null) texture = load_bitmap(clip_bmp_info.path, filter);
		clip_bitmap = new ClipTexture(texture,clip_bmp_info.width, 
								    clip_bmp_info.height, clip_bmp_info.tex_x, 
								    clip_bmp_info.tex_y, clip_bmp_info.tex_scale_x, 
								    clip_bmp_info.tex_scale_y);
		
		m_clip_bitmaps_map.put(name, clip_bitmap);
		return clip_bitmap;
	}
	
	public ClipTexture get_clip_bitmap(String name)
	{
		ClipTexture clip_bitmap = m_clip_bitmaps_map.get(name);
		if(clip_bitmap != null) return clip_bitmap;
		
		ClipBitmapInfo clip_bmp_info = m_clip_bitmap_info_map.get(name);
		if(clip_bmp_info == null) return null;
		
		
		GLTexture texture = m_bitmaps_map2.get(clip_bmp_info.path);
		if(texture == null) texture = load_bitmap(clip_bmp_info.path);
		
		clip_bitmap = new ClipTexture(texture,clip_bmp_info.width, 
				    clip_bmp_info.height, clip_bmp_info.tex_x, 
				    clip_bmp_info.tex_y, clip_bmp_info.tex_scale_x, 
				    clip_bmp_info.tex_scale_y);

		m_clip_bitmaps_map.put(name, clip_bitmap);
		return clip_bitmap;
	}

	/**
	 * Frees the texture through the renderer without touching any cache.
	 */
	public void DeleteTexture(GLTexture texture)
	{
		m_renderer.delete_texture(texture);
	}
	
	/**
	 * Frees the texture cached under path and removes the entry. Clip textures built on it stay in
	 * m_clip_bitmaps_map; delete_texture_with_clip_texture also drops those.
	 */
	public void delete_texture(String path)
	{
		GLTexture tex_id = m_bitmaps_map2.get(path);
		if(tex_id != null) 
			DeleteTexture(tex_id);

		m_bitmaps_map2.remove(path);
	}
	
	/**
	 * Returns the cached texture for path, or loads and caches it. cache_bitmap does the same
	 * lookup and only preloads.
	 */
	public GLTexture get_bitmap(String path)
	{
		GLTexture tex_id = m_bitmaps_map2.get(path);
		if(tex_id != null) return tex_id;
		return load_bitmap(path);
		
	}
	
	public void cache_bitmap(String path)
	{
		GLTexture tex_id = m_bitmaps_map2.get(path);
		if(tex_id != null) return;
		load_bitmap(path);
	}

	public GLTexture get_bitmap(String path, TEXTURE_FILTER filter)
	{
		GLTexture tex_id = m_bitmaps_map2.get(path);
		if(tex_id != null) return tex_id;
		return load_bitmap(path, filter);
	}
	
	public void cache_bitmap(String path, TEXTURE_FILTER filter)
	{
		GLTexture tex_id = m_bitmaps_map2.get(path);
		if(tex_id != null) return;
		load_bitmap(path, filter);
	}
	
	/**
	 * Id version of delete_texture: frees the texture if cached, then removes the id entry either
	 * way.
	 */
	public void delete_texture(int image_id)
	{
		GLTexture tex_id = m_bitmaps_map.get(image_id);
		if(tex_id != null) 
			DeleteTexture(tex_id);

		m_bitmaps_map.delete(image_id);
	}
	
	public void delete_texture_with_clip_texture(String path)
	{
		GLTexture tex_id = m_bitmaps_map2.get(path);
		if(tex_id != null) {
			delete_reference_clip_texture(tex_id);
			DeleteTexture(tex_id);
		}

		m_bitmaps_map2.remove(path);
	}
	
	/**
	 * Matches by reference, not equality. Matches are collected first and removed in a second
	 * loop, because removing from the map while iterating its values would throw
	 * ConcurrentModificationException. Each ClipTexture is stored under a single name, so removing
	 * the value drops exactly that name.
	 */
	public void delete_reference_clip_texture(GLTexture texture)
	{
		LinkedList<ClipTexture> lst = new LinkedList<BitmapMgrCore.ClipTexture>();
		Collection<ClipTexture> clip_texture_values = m_clip_bitmaps_map.values();
		for(ClipTexture texture_value : clip_texture_values) {
			if(texture_value.m_texture == texture) {
				lst.add(texture_value);
			}
		}
		
		for(ClipTexture clip_texture_value : lst) {
			m_clip_bitmaps_map.values().remove(clip_texture_value);
		}		
	}	
		
	public GLTexture get_bitmap(int image_id)
	{
		GLTexture tex_id = m_bitmaps_map.get(image_id);
		if(tex_id != null) return tex_id;
		return load_bitmap(image_id);
		
	}
	
	public void cache_bitmap(int image_id)
	{
		GLTexture tex_id = m_bitmaps_map.get(image_id);
		if(tex_id != null) return;
		load_bitmap(image_id);
	}

	public GLTexture get_bitmap(int image_id, TEXTURE_FILTER filter)
	{
		GLTexture tex_id = m_bitmaps_map.get(image_id);
		if(tex_id != null) return tex_id;
		return load_bitmap(image_id, filter);
	}
	
	public void cache_bitmap(int image_id, TEXTURE_FILTER filter)
	{
		GLTexture tex_id = m_bitmaps_map.get(image_id);
		if(tex_id != null) return;
		load_bitmap(image_id, filter);
	}
		
	/**
	 * Clip textures are only dropped, since they own no texture of their own, and then every
	 * texture in both caches is freed through the renderer and the caches are emptied.
	 */
	public void clear_bitmap_all()
	{
		m_clip_bitmaps_map.clear();
		int size = m_bitmaps_map.size();
		for(int i=0; i<size; ++i) {
			DeleteTexture(m_bitmaps_map.valueAt(i));
		}

		m_bitmaps_map.clear();
		
		for(GLTexture name : m_bitmaps_map2.values()) {
			DeleteTexture(name);
		}
		m_bitmaps_map2.clear();
	}
	
	/**
	 * Always asks the renderer for a new texture, with the parsed size when the path has one, and
	 * stores it in the path cache, replacing any entry already there.
	 */
	public GLTexture load_bitmap(String path)
	{
		ImageSize img_size = m_path_image_size_map.get(path);
		GLTexture btmap_id = null;
		if(img_size != null) btmap_id = GetTexture(path, img_size.x, img_size.y);
		else btmap_id = GetTexture(path);
		m_bitmaps_map2.put(path, btmap_id);
		return btmap_id; 		
	}
	
	public GLTexture load_bitmap(String path, TEXTURE_FILTER filter)
	{
		ImageSize img_size = m_path_image_size_map.get(path);
		GLTexture btmap_id = null;
		if(img_size != null) btmap_id = GetTexture(path, img_size.x, img_size.y, filter);
		else btmap_id = GetTexture(path, filter);
		
		m_bitmaps_map2.put(path, btmap_id);
		return btmap_id; 		
	}
	
	
	/**
	 * Id counterpart of load_bitmap(String), using the id size map and the id cache.
	 */
	public GLTexture load_bitmap(int image_id)
	{
		ImageSize img_size = m_image_size_map.get(image_id);
		GLTexture btmap_id = null;
		if(img_size != null) btmap_id = GetTexture(image_id, img_size.x, img_size.y);
		else btmap_id = GetTexture(image_id);
		m_bitmaps_map.put(image_id, btmap_id);
		return btmap_id; 		
	}
	
	public GLTexture load_bitmap(int image_id, TEXTURE_FILTER filter)
	{
		ImageSize img_size = m_image_size_map.get(image_id);
		GLTexture btmap_id = null;
		if(img_size != null) btmap_id = GetTexture(image_id, img_size.x, img_size.y, filter);
		else btmap_id = GetTexture(image_id, filter);
		m_bitmaps_map.put(image_id, btmap_id);
		return btmap_id; 		
	}
	
	public void CacheBitmaps(){}
		
	/**
	 * value & (value - 1) clears the lowest set bit, so the result is zero only when a single bit
	 * is set: 8 & 7 is 0, while 12 & 11 is 8. Zero is excluded explicitly.
	 */
	public boolean IsPowerOf2(int value)
	{
	    return value != 0 && (value & (value - 1)) == 0;
	}

	/**
	 * Clip rectangle taken from the clip XML: path of the shared texture, pixel width and height,
	 * and the offset and size as fractions of the whole texture.
	 */
	class ClipBitmapInfo 	//Name Path X Y Width Height BG_Width BG_Height
	{
		String path;
		int width, height;
		float tex_x, tex_y, tex_scale_x, tex_scale_y;
		
		public ClipBitmapInfo(String p, int w, int h, float _tex_x, float _tex_y, float _scale_x, float _scale_y)
		{
			path = p; width = w; height = h;
			tex_x = _tex_x; tex_y = _tex_y; tex_scale_x = _scale_x; tex_scale_y = _scale_y; 
		}
	}
	
	/**
	 * Sub-rectangle of a shared GLTexture: m_width and m_height are its pixel size, and the tex
	 * fields give its offset and span as texture coordinate fractions. The defaults of offset 0
	 * and scale 1 cover the whole texture.
	 */
	public class ClipTexture 
	{
		public GLTexture m_texture;
		public int m_width = 0, m_height = 0;
		public float m_tex_x = 0.0f, m_tex_y = 0.0f, m_tex_scale_x = 1.0f, m_tex_scale_y = 1.0f; 
		
		public int getWidth()
		{
			return m_width;
		}
		
		public int getHeight()
		{
			return m_height;
		}
		
		public ClipTexture(GLTexture texture, int width, int height, float tex_x, float tex_y, float tex_scale_x, float tex_scale_y)
		{
			m_texture = texture; 
			set_texture_coord(width, height, tex_x, tex_y, tex_scale_x, tex_scale_y);
		}
		
		public void set_texture_coord(int width, int height, float tex_x, float tex_y, float tex_scale_x, float tex_scale_y)
		{
			m_width = width;
			m_height = height;
			m_tex_x = tex_x;
			m_tex_y = tex_y;
			m_tex_scale_x = tex_scale_x;
			m_tex_scale_y = tex_scale_y;
		}
	}
	
	public SparseArray<String> get_id_image_name_map() { 	return null; }
	
	public LinkedList<StringPair> get_path_image_name_list() { 	return null; }
	
	/**
	 * Reads xml/image_file_size.xml from assets and maps each image tag's name attribute to its x
	 * and y attributes as width and height. An empty asset or an I/O error gives an empty map, and
	 * on a parse error the entries read before it are kept.
	 */
	public HashMap<String , ImageSize > LoadImageSizeMap()
	{
		//image_file_size.xml
		HashMap<String, ImageSize> result_map = new HashMap<String, BitmapMgrCore.ImageSize>();
		
		String szReadFileData = "";
		try (InputStream in = Entity.ms_gameApp.m_context.getAssets().open(xml_file_name.image_file_size)) {
			if(in.available() == 0) return result_map;
			byte[] buffer_bytes = new byte[in.available()];
			while ((in.read(buffer_bytes)) != -1);
			szReadFileData = new String(buffer_bytes);
			
			//파싱 xml
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				
				xpp.setInput(new StringReader(szReadFileData));
				int eventType = xpp.getEventType();

				while(eventType != XmlPullParser.END_DOCUMENT) {
					String name = null;
					switch(eventType) {
					case XmlPullParser.START_TAG:
						name = xpp.getName();
						// Attributes are looked up with a null namespace, so they must be
						// unprefixed in the XML.
						if("image".compareTo(name) == 0) {
							String img_file_name	= xpp.getAttributeValue(null, "name");	
							String width_str 		= xpp.getAttributeValue(null, "x");
							String height_str = xpp.getAttributeValue(null, "y");
							result_map.put(img_file_name, new ImageSize(string_util.stringToInt(width_str), string_util.stringToInt(height_str)));
						}
						
						break;
					case XmlPullParser.END_TAG:
						name = xpp.getName();
						if("image".compareTo(name) == 0) {
							int a = 0; ++a;
						}
						break;
					default:
						break;
					}
				eventType= xpp.next();
				}
			}
			catch (Exception e) {} 			 
		} 
		catch (IOException e) {
		}		
		return result_map;
	}
	
	public HashMap<String , ImageSize > LoadImageSizeMap_old()
	{
		//image_file_size.xml
		HashMap<String, ImageSize> result_map = new HashMap<String, BitmapMgrCore.ImageSize>();
		
		String szReadFileData = "";
		InputStream in;
		try {
			in = Entity.ms_gameApp.m_context.getAssets().open(xml_file_name.image_file_size);
			if(in.available() == 0) return result_map;
			byte[] buffer_bytes = new byte[in.available()];
			while ((in.read(buffer_bytes)) != -1);
			szReadFileData = new String(buffer_bytes);
			
			//파싱 xml
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				
				xpp.setInput(new StringReader(szReadFileData));
				int eventType = xpp.getEventType();

				while(eventType != XmlPullParser.END_DOCUMENT) {
					String name = null;
					switch(eventType) {
					case XmlPullParser.START_TAG:
						name = xpp.getName();
						break;
					case XmlPullParser.END_TAG:
						name = xpp.getName();
						if("image".compareTo(name) == 0) {
							String img_file_name	= "";
							String width_str 		= "";
							String height_str = "";
							result_map.put(img_file_name, new ImageSize(string_util.stringToInt(width_str), string_util.stringToInt(height_str)));
						}
						
						break;
					default:
						break;
					}
				eventType= xpp.next();
				}
			}
			catch (Exception e) {} 			 
		} 
		catch (IOException e) {
		}		
		return result_map;
	}
	
	/**
	 * Reads xml/clip_bitmap_info.xml and maps each image tag's name to a ClipBitmapInfo. Parse
	 * errors are logged at debug level and keep the entries read so far, and I/O errors give an
	 * empty map.
	 */
	private HashMap<String , ClipBitmapInfo > LoadClipBitmapInfoMap()
	{
		
		HashMap<String, ClipBitmapInfo> result_map = new HashMap<String,ClipBitmapInfo>();
		
		String szReadFileData = "";
		try (InputStream in = Entity.ms_gameApp.m_context.getAssets().open(xml_file_name.clip_bitmap_info)) {
			if(in.available() == 0) return result_map;
			byte[] buffer_bytes = new byte[in.available()];
			while ((in.read(buffer_bytes)) != -1);
			szReadFileData = new String(buffer_bytes);
			
			//파싱 xml
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				
				xpp.setInput(new StringReader(szReadFileData));
				int eventType = xpp.getEventType();

				while(eventType != XmlPullParser.END_DOCUMENT) {
					String name = null;
					switch(eventType) {
					case XmlPullParser.START_TAG:
						name = xpp.getName();
						if("image".compareTo(name) == 0) {
							String img_file_name	= xpp.getAttributeValue(null, "name");	
							String path = xpp.getAttributeValue(null, "path");
							String x = xpp.getAttributeValue(null, "x");
							String y = xpp.getAttributeValue(null, "y");
							String width = xpp.getAttributeValue(null, "width");
							String height = xpp.getAttributeValue(null, "height");
							String bg_width = xpp.getAttributeValue(null, "bg_width");
							String bg_height = xpp.getAttributeValue(null, "bg_height");
							
							float f_x = string_util.stringToFloat(x), f_y= string_util.stringToFloat(y);
							float f_width = string_util.stringToFloat(width), f_height = string_util.stringToFloat(height);
							float f_bg_width = string_util.stringToInt(bg_width), f_bg_height = string_util.stringToInt(bg_height);
							
							// Pixel rectangles become texture fractions by dividing by the
							// background size: x=64, y=32, width=128, height=64 on a 512 by 256
							// background give tex_x 0.125, tex_y 0.125 and both scales 0.25, with
							// 128 and 64 kept as the pixel size.
							result_map.put(img_file_name, new ClipBitmapInfo(path, (int)f_width, (int)f_height, f_x / f_bg_width, f_y / f_bg_height, f_width / f_bg_width, f_height / f_bg_height));
						}
						
						break;
					case XmlPullParser.END_TAG:
						name = xpp.getName();
						break;
					default:
						break;
					}
				eventType= xpp.next();
				}
			}
			catch (Exception e) 			 
			{
				Log.d("abcd", "exception " + e.getMessage());
			} 
		} 
		catch (IOException e) {
		}		
		return result_map;
	}
	
	int m_texture_lod = 0;
}
