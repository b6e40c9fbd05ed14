/*
 * Runs a 2D OpenGL ES 1.x renderer behind a GLSurfaceView. It decodes images from assets or
 * resources into power-of-two bitmaps, uploads them as textures and keeps a registry so they can
 * be uploaded again after the surface is recreated. Each draw is one shared quad, placed by
 * modelview transforms and tinted through glColor. onSurfaceCreated sets the fixed-function state
 * and sets a countdown to 2. Each onDrawFrame then sets the camera and per-frame state and
 * advances that countdown, which first restores a 1x1 white texture and later re-uploads every
 * registered texture, while cancel_draw_frame reports true until the countdown reaches 0.
 */
package com.at.flashlight.torchlight.appData.flashlight.gl2drenderer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLES10;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.HashMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GL2DRenderer implements GLSurfaceView.Renderer {
	/**
	 * Last GL10 handed to any renderer callback. The uploads in CopyTexImage and every quad draw
	 * go through it, so textures can only be created on the GL thread after a callback has set it.
	 */
	private GL10 m_gl;
	/**
	 * Logical size of the texture last passed to bind_texture. It starts at 1 and is not updated
	 * by draw_bitmap, which binds its texture directly.
	 */
	int m_binded_texture_height = 1;
	int m_binded_texture_width = 1;
	/**
	 * Must be set through set_context before any create_texture call, because asset decoding opens
	 * its streams through it and resource decoding uses m_res taken from it.
	 */
	protected Context m_context = null;
	// 너비 크기
	private int m_width = 480;
	// 높이 크기
	private int m_height = 800;

	// 텍스쳐
	private GLTexture m_rect_texture = null;
	/**
	 * Resources taken from m_context, used by the int resource-id decode path.
	 */
	private Resources m_res = null;
	/**
	 * Shared decode options. inScaled=false decodes at the stored pixel size with no
	 * screen-density scaling, so the power-of-two rounding sees the real image size.
	 */
	private BitmapFactory.Options m_bmpOption = new BitmapFactory.Options();
	/**
	 * Registry of uploaded textures, each mapped to itself. GLTexture does not override equals or
	 * hashCode, so entries are distinct by identity. recreate_textures walks this map, and
	 * delete_texture removes from it. The internal white texture is never added.
	 */
	private HashMap <GLTexture,GLTexture> m_textures = new HashMap <GLTexture,GLTexture>();
	/**
	 * Countdown for recovery after surface creation: 2 just after onSurfaceCreated, 1 while
	 * registered textures still need re-upload, 0 when drawing may proceed.
	 */
	public int m_count_for_texture_recreate_on_surface_created = 0;
	public boolean m_surface_created = false;
	/**
	 * Shared quad geometry that every textured draw and drawLine renders, with its position and uv
	 * arrays set each frame in onDrawFrame.
	 */
	private RectStrip m_rect = new RectStrip();
	/**
	 * Passed as the filter flag to Bitmap.createScaledBitmap when a decoded image is rescaled to
	 * power-of-two size.
	 */
	boolean m_bitmap_scale_filter = true;
	/**
	 * Filter used by the CopyTexImage overloads that take no filter. recreate_textures also uses
	 * it for plain GLTexture objects, whose get_filter_type returns -1.
	 */
	TEXTURE_FILTER m_texture_filter_type = TEXTURE_FILTER.FILTER_LINEAR;
	public enum TEXTURE_FILTER{
		FILTER_LINEAR
		,FILTER_POINT
	}
	/**
	 * Disabling dithering keeps decoded pixels exact; with inScaled off, the only resizing left is
	 * the power-of-two rescale.
	 */
	public GL2DRenderer(){
		m_bmpOption.inScaled = false;
		m_bmpOption.inDither  = false;
	}
	public void set_context(Context context){
		m_context = context;
		m_res = m_context.getResources();
	}
	public void set_bitmap_scale_filter(boolean using_scale_filter){
		m_bitmap_scale_filter = using_scale_filter;
	}
	public void set_texture_filter(TEXTURE_FILTER filtering_type){
		m_texture_filter_type = filtering_type;
	}
	/**
	 * Colour painted over the whole screen on the first frame after surface creation, but only
	 * while registered textures are still waiting for re-upload.
	 */
	int m_init_clear_color = Color.BLACK;
	public void set_init_clear_color(int clear_color){
		m_init_clear_color = clear_color;
	}
	// 필요한 텍스쳐를 설정해준다.
	public void confirm_internal_texture(){
		// A 1x1 opaque white texel. Under GL_MODULATE it becomes whatever glColor sets, which is
		// how drawRect, drawColor and draw_internal_bitmap_color fill solid colours. A new bitmap
		// is made on each call because both upload paths recycle or consume it.
		Bitmap bm = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		bm.eraseColor(Color.WHITE);
		if(m_rect_texture==null){
			// The first call allocates a GL name. Later calls (one per surface creation) re-upload
			// into the stored name, because binding a name that the new context does not know
			// creates it.
			m_rect_texture = create_texture_internal_use_only(bm,1,1);
		}else{
			CopyTexImage(m_rect_texture.m_texture_id,BitmapToIntBuffer(bm),bm.getWidth(), bm.getHeight());
		}
	}
	/**
	 * Frees the GL name and drops the texture from the registry, so recreate_textures will not try
	 * to re-upload it.
	 */
	public void delete_texture(GLTexture texture){
		GLES10.glDeleteTextures(1, new int[]{texture.get_id()}, 0);
		m_textures.remove(texture);
	}
	/**
	 * Handle for one uploaded texture: the GL name, a logical width and height used to size draws
	 * (which can differ from the uploaded power-of-two size), and its source for re-decoding.
	 * m_res_id of -1 means the asset path is the source.
	 */
	public class GLTexture {
		protected GLTexture(int texture_id, int width, int height,int res_id){
			m_texture_id = texture_id;
			m_width = width;
			m_height = height;
			m_res_id = res_id;
			m_path = null;
		}
		protected GLTexture(int texture_id, int width, int height,String path){
			m_texture_id = texture_id;
			m_width = width;
			m_height = height;
			m_res_id = -1;
			m_path = path;
		}
		int m_texture_id = -1;
		int m_width = -1;
		int m_height = -1;
		int m_res_id = -1;
		String m_path = null;
		public int get_id(){
			return m_texture_id;
		}
		public int getWidth(){
			return m_width;
		}
		public int getHeight(){
			return m_height;
		}
		/**
		 * Changes only the logical size used by draw_bitmap and bind_texture; the uploaded pixels
		 * are untouched.
		 */
		public void set_size(int width, int height)
		{
			m_width = width;	m_height = height;
		}
		/**
		 * -1 tells recreate_textures to fall back to the renderer's current m_texture_filter_type.
		 */
		public int get_filter_type(){ return -1;}
	}
	/**
	 * Texture that remembers the filter it was created with, so recreate_textures re-applies that
	 * filter instead of the current default. The codes 0 (linear) and 1 (point) match the switch
	 * in recreate_textures.
	 */
	public class GLFilterTexture extends GLTexture{
		TEXTURE_FILTER m_texture_filter_type = TEXTURE_FILTER.FILTER_LINEAR;
		GLFilterTexture(int texture_id, int width, int height,int res_id, TEXTURE_FILTER texture_filter_type){
			super(texture_id, width, height, res_id);
			m_texture_filter_type= texture_filter_type;
		}
		GLFilterTexture(int texture_id, int width, int height,String path, TEXTURE_FILTER texture_filter_type){
			super(texture_id, width, height, path);
			m_texture_filter_type= texture_filter_type;
		}
		@Override public int get_filter_type(){
			switch (m_texture_filter_type) {
			case FILTER_LINEAR:
				return 0;
			case FILTER_POINT:
				return 1;
			}
			return -1;
		}
	}
	/**
	 * Uploads a bitmap without registering it. Only the internal white texture is made this way,
	 * and confirm_internal_texture re-uploads it on its own.
	 */
	private GLTexture create_texture_internal_use_only(Bitmap bmp,int width,int height)
	{
		int[] tex = new int[1];
		GLES10.glGenTextures(1, tex, 0);
		// The upload uses the bitmap's real (already power-of-two) pixel size, while the returned
		// handle stores the width and height arguments.
		CopyTexImage(tex[0], BitmapToIntBuffer(bmp), bmp.getWidth(), bmp.getHeight());
		// The pixels have already been copied into the int array and sent to GL, so the bitmap is
		// recycled here and must not be used by the caller afterwards.
		bmp.recycle();
		return new GLTexture(tex[0],width,height,-1);
	}

	private GLTexture create_texture_from_bitmap(Bitmap bmp,int width,int height,String path){
		int[] tex = new int[1];
		GLES10.glGenTextures(1, tex, 0);
		CopyTexImage(tex[0], BitmapToIntBuffer(bmp), bmp.getWidth(), bmp.getHeight());
		bmp.recycle();
		GLTexture gl_texture= new GLTexture(tex[0],width,height ,path);
		m_textures.put(gl_texture, gl_texture);
		return gl_texture;
	}
	private GLTexture create_texture_from_bitmap(Bitmap bmp,int width,int height,String path,TEXTURE_FILTER filter_type){
		int[] tex = new int[1];
		GLES10.glGenTextures(1, tex, 0);
		CopyTexImage(tex[0], BitmapToIntBuffer(bmp), bmp.getWidth(), bmp.getHeight(),filter_type);
		bmp.recycle();
		GLTexture gl_texture= new GLFilterTexture(tex[0],width,height,path, filter_type);
		m_textures.put(gl_texture, gl_texture);
		return gl_texture;
	}
	private GLTexture create_texture_from_bitmap(Bitmap bmp,int width,int height,int res_id){
		int[] tex = new int[1];
		GLES10.glGenTextures(1, tex, 0);
		CopyTexImage(tex[0], BitmapToIntBuffer(bmp), bmp.getWidth(), bmp.getHeight());
		bmp.recycle();
		GLTexture gl_texture= new GLTexture(tex[0],width,height,res_id);
		m_textures.put(gl_texture, gl_texture);
		return gl_texture;
	}
	private GLTexture create_texture_from_bitmap(Bitmap bmp,int width,int height,int res_id,TEXTURE_FILTER filter_type){
		int[] tex = new int[1];
		GLES10.glGenTextures(1, tex, 0);
		CopyTexImage(tex[0], BitmapToIntBuffer(bmp), bmp.getWidth(), bmp.getHeight(),filter_type);
		bmp.recycle();
		GLTexture gl_texture= new GLFilterTexture(tex[0],width,height,res_id,filter_type);
		m_textures.put(gl_texture, gl_texture);
		return gl_texture;
	}
	/**
	 * size receives the decoded size from before rescaling, so the logical size is the image's own
	 * size. A 300x200 asset is uploaded as 256x256 but draws as 300x200.
	 */
	public GLTexture create_texture(String res_name) {
		int[] size = new int[2];
		return create_texture_from_bitmap(DecodeBitmapRes(res_name,size),size[0],size[1],res_name);
	}
	/**
	 * The caller's size becomes the logical size, and the decoded size is ignored.
	 */
	public GLTexture create_texture(String res_name,int texture_width,int texture_height) {
		Bitmap bmp = DecodeBitmapRes(res_name);
		return create_texture_from_bitmap(bmp,texture_width,texture_height,res_name);
	}
	public GLTexture create_texture(String res_name,TEXTURE_FILTER texture_filter) {
		int[] size = new int[2];
		return create_texture_from_bitmap(DecodeBitmapRes(res_name,size),size[0],size[1],res_name,texture_filter);
	}
	public GLTexture create_texture(String res_name,int texture_width,int texture_height,TEXTURE_FILTER texture_filter) {
		Bitmap bmp = DecodeBitmapRes(res_name);
		return create_texture_from_bitmap(bmp,texture_width,texture_height,res_name,texture_filter);
	}
	public GLTexture create_texture(int res_id) {
		int[] size = new int[2];
		return create_texture_from_bitmap(DecodeBitmapRes(res_id,size),size[0],size[1],res_id);
	}
	public GLTexture create_texture(int res_id,int texture_width,int texture_height) {
		Bitmap bmp = DecodeBitmapRes(res_id);
		return create_texture_from_bitmap(bmp,texture_width,texture_height,res_id);
	}
	public GLTexture create_texture(int res_id,TEXTURE_FILTER texture_filter) {
		int[] size = new int[2];
		return create_texture_from_bitmap(DecodeBitmapRes(res_id,size),size[0],size[1],res_id,texture_filter);
	}
	public GLTexture create_texture(int res_id,int texture_width,int texture_height,TEXTURE_FILTER texture_filter) {
		Bitmap bmp = DecodeBitmapRes(res_id);
		return create_texture_from_bitmap(bmp,texture_width,texture_height,res_id,texture_filter);
	}

	/**
	 * Opens the asset (try-with-resources closes the stream), records its original size, then
	 * rescales each axis on its own to the nearest power of two, so the result need not be square.
	 * Any exception is logged and yields null.
	 */
	private Bitmap DecodeBitmapRes(String res_name,int[] size) {
		try (InputStream in = m_context.getAssets().open(res_name)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, m_bmpOption);

			size[0] = bitmap.getWidth();
			size[1] = bitmap.getHeight();
			// 가장 가까운 2^n 크기로 변환한다.
			int closer_power_2_width = Convert_to_power_of_2_as_closer(bitmap
					.getWidth());
			int closer_power_2_height = Convert_to_power_of_2_as_closer(bitmap
					.getHeight());
			if (bitmap.getWidth() != closer_power_2_width
					|| bitmap.getHeight() != closer_power_2_height) {
				bitmap = Bitmap.createScaledBitmap(bitmap, closer_power_2_width,
						closer_power_2_height, m_bitmap_scale_filter);
			}
			return bitmap;
		} catch (Exception e) {
			Log.d("abcd", "texture load error: " + res_name +" " + e.getMessage());
			return null;
		}
	}
	/**
	 * Same as the sized overload but without reporting the original size. recreate_textures uses
	 * it for path-based textures.
	 */
	private Bitmap DecodeBitmapRes(String res_name) {
		try (InputStream in = m_context.getAssets().open(res_name)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, m_bmpOption);

			// 가장 가까운 2^n 크기로 변환한다.
			int closer_power_2_width = Convert_to_power_of_2_as_closer(bitmap
					.getWidth());
			int closer_power_2_height = Convert_to_power_of_2_as_closer(bitmap
					.getHeight());
			if (bitmap.getWidth() != closer_power_2_width
					|| bitmap.getHeight() != closer_power_2_height) {
				bitmap = Bitmap.createScaledBitmap(bitmap, closer_power_2_width,
						closer_power_2_height, m_bitmap_scale_filter);
			}
			return bitmap;
		} catch (Exception e) {
			Log.d("abcd", "texture load error: " + res_name +" " + e.getMessage());
			return null;
		}
	}
	/**
	 * Resource-id variant. It reports the original size through size, and returns null on any
	 * exception without logging.
	 */
	private Bitmap DecodeBitmapRes(int res_id,int[] size) {
		try {
			Bitmap bitmap = BitmapFactory.decodeResource(m_res, res_id, m_bmpOption);
			size[0] = bitmap.getWidth();
			size[1] = bitmap.getHeight();
			// 가장 가까운 2^n 크기로 변환한다.
			int closer_power_2_width = Convert_to_power_of_2_as_closer(bitmap
					.getWidth());
			int closer_power_2_height = Convert_to_power_of_2_as_closer(bitmap
					.getHeight());
			if (bitmap.getWidth() != closer_power_2_width
					|| bitmap.getHeight() != closer_power_2_height) {
				bitmap = Bitmap.createScaledBitmap(bitmap, closer_power_2_width,
						closer_power_2_height, m_bitmap_scale_filter);
			}
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * Resource-id decode used by recreate_textures and the explicit-size create_texture overloads,
	 * with the same power-of-two rescale.
	 */
	private Bitmap DecodeBitmapRes(int res_id) {
		try {	
			Bitmap bitmap = BitmapFactory.decodeResource(m_res, res_id,
					m_bmpOption);
			// 2^n으로 변환하고 해당 크기를 리턴한다.
			int closer_power_2_width = Convert_to_power_of_2_as_closer(bitmap
					.getWidth());
			int closer_power_2_height = Convert_to_power_of_2_as_closer(bitmap
					.getHeight());
			if (bitmap.getWidth() != closer_power_2_width
					|| bitmap.getHeight() != closer_power_2_height) {
				bitmap = Bitmap.createScaledBitmap(bitmap, closer_power_2_width,
						closer_power_2_height, m_bitmap_scale_filter);
			}
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * Picks whichever power of two is nearer, with ties going to the larger. For 48, 32 and 64 are
	 * both 16 away, so 64. For 300, 256 is 44 away and 512 is 212 away, so 256. For 200, 128 is 72
	 * away and 256 is 56 away, so 256.
	 */
	public int Convert_to_power_of_2_as_closer(int size) {
		int temp_bigger = ConvertToPowerOf2_bigger_than_org(size);
		int temp_smaller = ConvertToPowerOf2_smaller_than_org(size);
		if (Math.abs(size - temp_smaller) >= Math.abs(temp_bigger - size)) {
			return temp_bigger;
		}
		return temp_smaller;
	}
	/**
	 * Counts the halvings before the value reaches 0, which gives floor(log2 size), then returns 2
	 * raised to that count plus one. For 300 the halvings go 150, 75, 37, 18, 9, 4, 2, 1, 0, a
	 * count of 8, giving 512. A power of two is returned as is, and 0 gives 2.
	 */
	public int ConvertToPowerOf2_bigger_than_org(int size) {
		if (IsPowerOf2(size)) {
			return size;
		}
		int temp_closer_power_2 = size;
		int temp_divide_count = 0;
		while (true) {
			temp_closer_power_2 = temp_closer_power_2 / 2;
			if (0 == temp_closer_power_2) {
				break;
			}
			++temp_divide_count;
		}
		temp_closer_power_2 = 2;
		for (int i = 0; i < temp_divide_count; ++i) {
			temp_closer_power_2 *= 2;
		}
		return temp_closer_power_2;
	}
	/**
	 * Same halving count as the bigger variant but starting from 1, so it returns the largest
	 * power of two below size. For 300 the count is 8, giving 256, and 0 gives 1.
	 */
	public int ConvertToPowerOf2_smaller_than_org(int size) {
		if (IsPowerOf2(size)) {
			return size;
		}
		int temp_closer_power_2 = size;
		int temp_divide_count = 0;
		while (true) {
			temp_closer_power_2 = temp_closer_power_2 / 2;
			if (0 == temp_closer_power_2) {
				break;
			}
			++temp_divide_count;
		}
		temp_closer_power_2 = 1;
		for (int i = 0; i < temp_divide_count; ++i) {
			temp_closer_power_2 *= 2;
		}
		return temp_closer_power_2;
	}
	/**
	 * A power of two has a single set bit; subtracting 1 clears it and sets every lower bit, so
	 * the AND is 0. Zero is excluded first because 0 & -1 is also 0.
	 */
	public boolean IsPowerOf2(int size) {
		if (size == 0) {
			return false;
		}
		return (size & (size - 1)) == 0;
	}
	/**
	 * getPixels gives ARGB ints; this swaps the red and blue bytes, giving 0xAABBGGRR, whose bytes
	 * read in little-endian order are R, G, B, A as GL_RGBA/GL_UNSIGNED_BYTE expects. For example,
	 * 0x80FF0000 becomes 0x800000FF.
	 */
	private IntBuffer BitmapToIntBuffer(Bitmap bmp) {
		int[] pixels = extractPixels(bmp);
		for(int i = 0; i < pixels.length; ++i) {
			int pixel = pixels[i];
			pixels[i] = ((pixel >> 24) & 0x000000FF) << 24 | ((pixel) & 0x000000FF) << 16
					| ((pixel >> 8) & 0x000000FF) << 8 | ((pixel >> 16) & 0x000000FF);
		}
		return IntBuffer.wrap(pixels);
	}
	/**
	 * Row-major copy with a stride equal to the width, giving one ARGB int per pixel (w*h
	 * entries).
	 */
	public static int[] extractPixels(Bitmap image) {
		int w = image.getWidth();
		int h = image.getHeight();

		int pixels[] = new int[w * h];
		image.getPixels(pixels, 0, w, 0, 0, w, h);

		return pixels;
	}
	/**
	 * Binds first because glTexParameter applies to the bound texture. Setting a non-mipmap min
	 * filter also matters: GL's default min filter uses mipmaps, and without them only level 0
	 * would be uploaded and the texture would be incomplete.
	 */
	public void CopyTexImage(int texture_id, ByteBuffer texture_buffer,int width,int height){
		GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, texture_id);
		set_texture_state_per_copy_texture_image(m_texture_filter_type);
		m_gl.glTexImage2D(GLES10.GL_TEXTURE_2D, 0, GLES10.GL_RGBA, width, height, 0,GLES10.GL_RGBA, GLES10.GL_UNSIGNED_BYTE, texture_buffer);
	}
	public void CopyTexImage(int texture_id, IntBuffer texture_buffer,int width,int height){
		GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, texture_id);
		set_texture_state_per_copy_texture_image(m_texture_filter_type);
		m_gl.glTexImage2D(GLES10.GL_TEXTURE_2D, 0, GLES10.GL_RGBA, width, height, 0,GLES10.GL_RGBA, GLES10.GL_UNSIGNED_BYTE, texture_buffer);
	}
	/**
	 * GLUtils derives the format from the Bitmap itself, so this path needs no byte swap.
	 */
	public void CopyTexImage(int texture_id, Bitmap bitmap){
		GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, texture_id);
		set_texture_state_per_copy_texture_image(m_texture_filter_type);
		GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, 0, bitmap, 0);
	}
	public void CopyTexImage(int texture_id, ByteBuffer texture_buffer,int width,int height,TEXTURE_FILTER texture_filter_type){
		GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, texture_id);
		set_texture_state_per_copy_texture_image(texture_filter_type);
		m_gl.glTexImage2D(GLES10.GL_TEXTURE_2D, 0, GLES10.GL_RGBA, width, height, 0,GLES10.GL_RGBA, GLES10.GL_UNSIGNED_BYTE, texture_buffer);
	}
	public void CopyTexImage(int texture_id, IntBuffer texture_buffer,int width,int height,TEXTURE_FILTER texture_filter_type){
		GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, texture_id);
		set_texture_state_per_copy_texture_image(texture_filter_type);
		m_gl.glTexImage2D(GLES10.GL_TEXTURE_2D, 0, GLES10.GL_RGBA, width, height, 0,GLES10.GL_RGBA, GLES10.GL_UNSIGNED_BYTE, texture_buffer);
	}
	public void CopyTexImage(int texture_id, Bitmap bitmap,TEXTURE_FILTER texture_filter_type){
		GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, texture_id);
		set_texture_state_per_copy_texture_image(texture_filter_type);
		GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, 0, bitmap, 0);
	}
	/**
	 * LINEAR sets its filters and falls through to the shared wrap and env calls after the switch,
	 * while POINT repeats those same calls and returns. Both end with clamp-to-edge wrapping and
	 * GL_MODULATE. The texture env mode belongs to the texture unit, not to the bound texture.
	 */
	public void set_texture_state_per_copy_texture_image(TEXTURE_FILTER texture_filter_type){
		switch (texture_filter_type) {
		case FILTER_LINEAR:
			GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR);
			GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
			break;
		case FILTER_POINT:
			GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_NEAREST);
			GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_NEAREST);
			GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S,GLES10.GL_CLAMP_TO_EDGE);
			GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T,GLES10.GL_CLAMP_TO_EDGE);
			GLES10.glTexEnvf(GLES10.GL_TEXTURE_ENV, GLES10.GL_TEXTURE_ENV_MODE,GLES10.GL_MODULATE);
    		return;
		}
		GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S,GLES10.GL_CLAMP_TO_EDGE);
		GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T,GLES10.GL_CLAMP_TO_EDGE);

		GLES10.glTexEnvf(GLES10.GL_TEXTURE_ENV, GLES10.GL_TEXTURE_ENV_MODE,GLES10.GL_MODULATE);
	}
	/**
	 * Re-decodes each registered texture from its resource id or asset path and uploads it into
	 * the same GL name it already holds. Handles therefore stay valid across a context loss, and
	 * their logical sizes are unchanged.
	 */
	public void recreate_textures(){
		for(GLTexture texture : m_textures.values()){
			Bitmap bitmap = null;
			if(texture.m_res_id != -1){
				bitmap = DecodeBitmapRes(texture.m_res_id);
			}else{
				bitmap = DecodeBitmapRes(texture.m_path);
			}
			// Default for plain GLTexture entries, whose filter code -1 matches neither case
			// below.
			TEXTURE_FILTER texture_filter_type = m_texture_filter_type;
			switch (texture.get_filter_type()) {
			case 0:
				texture_filter_type = TEXTURE_FILTER.FILTER_LINEAR;
				break;
			case 1:
				texture_filter_type = TEXTURE_FILTER.FILTER_POINT;
				break;
			}
			CopyTexImage(texture.m_texture_id, BitmapToIntBuffer(bitmap), bitmap.getWidth(), bitmap.getHeight() , texture_filter_type);
		}
	}
	/**
	 * Returns false here. When it returns true, the countdown-2 frame re-uploads everything at
	 * once instead of painting m_init_clear_color and waiting a frame.
	 */
	public boolean is_screen_lock(){ return false; }
	/**
	 * Pushes onto the texture matrix stack and then switches back to modelview, which the other
	 * transform helpers expect. Each call must be paired with restore_texture_matrix, which pops
	 * it.
	 */
	public void set_texture_matrix(float translate_x,float translate_y,float scale_x,float scale_y){
		GLES10.glMatrixMode(GLES10.GL_TEXTURE);
		GLES10.glPushMatrix();
		GLES10.glTranslatef(translate_x, translate_y, 0.0f);
		GLES10.glScalef(scale_x, scale_y, 1.0f);
		GLES10.glMatrixMode(GLES10.GL_MODELVIEW);
	}
	public void restore_texture_matrix(){
		GLES10.glMatrixMode(GLES10.GL_TEXTURE);
		GLES10.glPopMatrix();
		GLES10.glMatrixMode(GLES10.GL_MODELVIEW);
	}
	/**
	 * translate, scale and rotate change the current matrix, which is modelview after
	 * set_render_state_per_draw_frame. save_matrix and restore_matrix bracket them.
	 */
	public void translate(float translate_x, float translate_y){
		GLES10.glTranslatef(translate_x, translate_y, 0.0f);
	}
	public void scale(float scale_x, float scale_y){
		GLES10.glScalef(scale_x, scale_y, 1.0f);
	}
	public void rotate(float angle){
		GLES10.glRotatef(angle, 0.0f, 0.0f, 1.0f);
	}
	public void save_matrix(){
		GLES10.glPushMatrix();
	}
	public void restore_matrix(){
		GLES10.glPopMatrix();
	}
	/**
	 * Records the texture's logical size so callers can size draw_binded_bitmap through
	 * get_binded_texture_width and height.
	 */
	public void bind_texture(GLTexture texture){
		GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, texture.get_id());
		m_binded_texture_width = texture.getWidth();
		m_binded_texture_height = texture.getHeight();
	}
	public int get_binded_texture_width(){
		return m_binded_texture_width;
	}
	public int get_binded_texture_height(){
		return m_binded_texture_height;
	}
	/**
	 * Draws the shared quad with whatever texture is currently bound, under the current modelview.
	 */
	public void draw_binded_bitmap(){
		m_rect.draw(m_gl);
	}
	/**
	 * Under GL_MODULATE the texel alpha is multiplied by alpha. The colour is reset to opaque
	 * white afterwards so later draws are not tinted.
	 */
	public void draw_binded_bitmap_alpha(float alpha){
		GLES10.glColor4f(1.0f, 1.0f,1.0f,alpha);
		m_rect.draw(m_gl);
		GLES10.glColor4f(1.0f, 1.0f,1.0f,1.0f);
	}
	public void draw_bitmap(GLTexture texture){
		GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, texture.get_id());
		m_rect.draw(m_gl);
	}
	public void draw_bitmap_alpha(GLTexture texture,float alpha){
		GLES10.glColor4f(1.0f, 1.0f,1.0f,alpha);
		GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, texture.get_id());
		m_rect.draw(m_gl);
		GLES10.glColor4f(1.0f, 1.0f,1.0f,1.0f);
	}
	/**
	 * Smallest non-zero 8-bit alpha. With the GL_GEQUAL alpha test, fragments with alpha 0 are
	 * discarded.
	 */
	public final static float ms_alpha_unit = 1.0f/255.0f;
	private float m_last_min_alpha = ms_alpha_unit;
	/**
	 * Re-applies the threshold last set by set_alpha_test_level.
	 */
	public void alpha_blend_on(){
		GLES10.glEnable(GLES10.GL_BLEND);
		GLES10.glAlphaFunc( GLES10.GL_GEQUAL, m_last_min_alpha);
	}
	/**
	 * Applies the given threshold without storing it, so the next alpha_blend_on returns to
	 * m_last_min_alpha.
	 */
	public void alpha_blend_off(float last_min_alpha){
		GLES10.glDisable(GLES10.GL_BLEND);
		GLES10.glAlphaFunc( GLES10.GL_GEQUAL, last_min_alpha);
	}
	public void set_alpha_test_level(float alpha){
		m_last_min_alpha = alpha;
		GLES10.glAlphaFunc( GLES10.GL_GEQUAL, alpha);
	}
	/**
	 * The white 1x1 texture times the colour gives a solid fill. m_rect_texture exists only after
	 * confirm_internal_texture has run, which the countdown-2 frame does.
	 */
	public void draw_internal_bitmap_color(int color){
		GLES10.glColor4f(get_r(color), get_g(color),get_b(color),get_a(color));
		GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, m_rect_texture.get_id());
		m_rect.draw(m_gl);
		GLES10.glColor4f(1.0f, 1.0f,1.0f,1.0f);
	}
	public void draw_bitmap_color(GLTexture texture, int color){
		GLES10.glColor4f(get_r(color), get_g(color),get_b(color),get_a(color));
		GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, texture.get_id());
		m_rect.draw(m_gl);
		GLES10.glColor4f(1.0f, 1.0f,1.0f,1.0f);
	}
	/**
	 * GL_ADD sums the primary colour (white after the resets) with the texel RGB, saturating it to
	 * white, while alpha is still multiplied. This draws a white silhouette. MODULATE is restored
	 * afterwards.
	 */
	public void draw_bitmap_white(GLTexture texture){
		GLES10.glTexEnvx(GLES10.GL_TEXTURE_ENV, GLES10.GL_TEXTURE_ENV_MODE, GLES10.GL_ADD);
		GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, texture.get_id());
		m_rect.draw(m_gl);
		GLES10.glTexEnvx(GLES10.GL_TEXTURE_ENV, GLES10.GL_TEXTURE_ENV_MODE, GLES10.GL_MODULATE);
	}
	public void draw_bitmap_white_alpha(GLTexture texture,float alpha){
		GLES10.glTexEnvx(GLES10.GL_TEXTURE_ENV, GLES10.GL_TEXTURE_ENV_MODE, GLES10.GL_ADD);
		GLES10.glColor4f(1.0f, 1.0f,1.0f,alpha);
		GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, texture.get_id());
		m_rect.draw(m_gl);
		GLES10.glColor4f(1.0f, 1.0f,1.0f,1.0f);
		GLES10.glTexEnvx(GLES10.GL_TEXTURE_ENV, GLES10.GL_TEXTURE_ENV_MODE, GLES10.GL_MODULATE);
	}
	/**
	 * With GL_ADD the colour's RGB is added to the texel and its alpha multiplies the texel alpha.
	 */
	public void draw_bitmap_add_color(GLTexture texture, int color){
		GLES10.glTexEnvx(GLES10.GL_TEXTURE_ENV, GLES10.GL_TEXTURE_ENV_MODE, GLES10.GL_ADD);
		GLES10.glColor4f(get_r(color), get_g(color),get_b(color),get_a(color));
		GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, texture.get_id());
		m_rect.draw(m_gl);
		GLES10.glColor4f(1.0f, 1.0f,1.0f,1.0f);
		GLES10.glTexEnvx(GLES10.GL_TEXTURE_ENV, GLES10.GL_TEXTURE_ENV_MODE, GLES10.GL_MODULATE);
	}
	/**
	 * Read bottom up: scale the quad to the texture size, shift it back by half that size, scale,
	 * rotate by angle degrees about z, then move to pos. If the quad spans 0 to 1, a 64x32 texture
	 * at (100,50) with scale 1 and angle 0 covers x 68–132 and y 34–66.
	 */
	public void draw_bitmap(GLTexture texture,float pos_x,float pos_y,float scale_x,float scale_y,float angle){
		GLES10.glPushMatrix();
		GLES10.glTranslatef(pos_x, pos_y, 0.0f);
		GLES10.glRotatef(angle, 0.0f, 0.0f, 1.0f);
		GLES10.glScalef(scale_x, scale_y, 1.0f);
		GLES10.glTranslatef(-0.5f * (float) texture.getWidth(),-0.5f * (float) texture.getHeight(), 0.0f);
		GLES10.glScalef((float) texture.getWidth(),(float)texture.getHeight(), 1.0f);
		GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, texture.get_id());
		m_rect.draw(m_gl);
		GLES10.glPopMatrix();
	}
	/**
	 * Same placement as draw_bitmap, with the texel alpha multiplied by alpha and the colour reset
	 * afterwards.
	 */
	public void draw_bitmap_alpha(GLTexture texture,float pos_x,float pos_y,float scale_x,float scale_y,float angle,float alpha){
		GLES10.glPushMatrix();
		GLES10.glTranslatef(pos_x, pos_y, 0.0f);
		GLES10.glRotatef(angle, 0.0f, 0.0f, 1.0f);
		GLES10.glScalef(scale_x, scale_y, 1.0f);
		GLES10.glTranslatef(-0.5f * (float) texture.getWidth(),-0.5f * (float) texture.getHeight(), 0.0f);
		GLES10.glScalef((float) texture.getWidth(),(float)texture.getHeight(), 1.0f);
		GLES10.glColor4f(1.0f, 1.0f,1.0f,alpha);
		GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, texture.get_id());
		m_rect.draw(m_gl);
		GLES10.glColor4f(1.0f, 1.0f,1.0f,1.0f);
		GLES10.glPopMatrix();
	}
	public void drawText(String str, float pos_x, float pos_y , int color){
		// 미구현
	}
	/**
	 * Moves the unit quad to (left, top) and stretches it by the rectangle's width and height,
	 * using the white texture so the colour alone fills it.
	 */
	public void drawRect(float left, float top, float right, float bottom,int color) {
		GLES10.glPushMatrix();
		GLES10.glTranslatef(left, top, 0.0f);
		GLES10.glScalef(right - left, bottom - top, 1.0f);
		GLES10.glColor4f(get_r(color), get_g(color),get_b(color),get_a(color));
		GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, m_rect_texture.get_id());
		m_rect.draw(m_gl);
		GLES10.glColor4f(1.0f, 1.0f,1.0f,1.0f);
		GLES10.glPopMatrix();
	}
	/**
	 * Scales from the origin by the surface size stored in onSurfaceChanged, so the fill covers
	 * 0..m_width by 0..m_height.
	 */
	public void drawColor(int color) {
		GLES10.glPushMatrix();
		GLES10.glTranslatef(0, 0, 0.0f);
		GLES10.glScalef((float)m_width, (float)m_height, 1.0f);
		GLES10.glColor4f(get_r(color), get_g(color),get_b(color),get_a(color));
		GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, m_rect_texture.get_id());
		m_rect.draw(m_gl);
		GLES10.glColor4f(1.0f, 1.0f,1.0f,1.0f);
		GLES10.glPopMatrix();
	}
	/**
	 * The scale by -(end_x-start_x) followed by a shift of -1 maps x=1 to start_x and x=0 to
	 * end_x, while y maps 0 to start_y and 1 to end_y. Texture 0 is bound instead of the white
	 * texture.
	 */
	public void drawLine(float start_x, float start_y, float end_x, float end_y,int color) {
		GLES10.glPushMatrix();
		GLES10.glTranslatef(start_x, start_y, 0.0f);
		GLES10.glScalef(-(end_x - start_x), end_y - start_y, 1.0f);
		GLES10.glTranslatef(-1.0f, 0.0f, 0.0f);
		GLES10.glColor4f(get_r(color), get_g(color),get_b(color),get_a(color));
		GLES10.glBindTexture(GLES10.GL_TEXTURE_2D,0);
		m_rect.draw_line(m_gl);
		GLES10.glColor4f(1.0f, 1.0f,1.0f,1.0f);
		GLES10.glPopMatrix();
	}
	/**
	 * Eye at the screen centre at z=-1, looking toward +z with up along -y. This keeps x to the
	 * right and makes y grow downward, so with the centred orthographic projection (0,0) is the
	 * top-left and (m_width, m_height) the bottom-right. gluLookAt multiplies this onto whichever
	 * matrix is current.
	 */
	public void set_camera() {
		float upx = 0.0f;
		float upy = -1.0f;
		float upz = 0.0f;

		float eye_x = m_width * 0.5f;
		float eye_y = m_height * 0.5f;
		float eye_z = -1.0f;

		float lookat_x = m_width * 0.5f;
		float lookat_y = m_height * 0.5f;
		float lookat_z = 0.0f;

		GLU.gluLookAt(m_gl, eye_x, eye_y, eye_z, lookat_x, lookat_y, lookat_z,
				upx, upy, upz);
	}
	/**
	 * Loading identity into modelview stops transforms from one frame carrying into the next. The
	 * wrap parameters set here apply only to the texture bound at that moment.
	 */
	public void set_render_state_per_draw_frame()
	{
		GLES10.glDisable(GLES10.GL_DITHER);
		GLES10.glTexEnvx(GLES10.GL_TEXTURE_ENV, GLES10.GL_TEXTURE_ENV_MODE,GLES10.GL_MODULATE);
		GLES10.glMatrixMode(GLES10.GL_MODELVIEW);
		GLES10.glLoadIdentity();
		GLES10.glEnableClientState(GLES10.GL_VERTEX_ARRAY);
		GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
		GLES10.glActiveTexture(GLES10.GL_TEXTURE0);
		GLES10.glTexParameterx(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S,GLES10.GL_CLAMP_TO_EDGE);
		GLES10.glTexParameterx(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T,GLES10.GL_CLAMP_TO_EDGE);
	} 
	/**
	 * Trace after onSurfaceCreated with textures registered: in frame A the countdown is 2, so it
	 * becomes 1, the white texture is restored and the screen is filled with m_init_clear_color.
	 * In frame B the countdown is 1, so it becomes 0 and every texture is re-uploaded. With an
	 * empty registry, frame A goes straight to 0 and paints nothing.
	 */
	public void draw_color_on_recreate_texture(){
		if(m_count_for_texture_recreate_on_surface_created==1) // rebind texture 
		{
			m_count_for_texture_recreate_on_surface_created = 0;
			recreate_textures();
		}
		else if(m_count_for_texture_recreate_on_surface_created==2){
			
			if(m_textures.size()==0)
			{
					m_count_for_texture_recreate_on_surface_created = 0;
			}else{
					m_count_for_texture_recreate_on_surface_created = 1;
			}
			confirm_internal_texture();
			if(is_screen_lock())
			{
				m_count_for_texture_recreate_on_surface_created = 0;
				recreate_textures();
			}else{
				if(m_count_for_texture_recreate_on_surface_created>0){
					drawColor(m_init_clear_color);
				}
			}
		}
	}
	/**
	 * True before the first onSurfaceCreated and while the countdown is above 0, which covers both
	 * recovery frames.
	 */
	public boolean cancel_draw_frame(){
		return (m_surface_created==false || m_count_for_texture_recreate_on_surface_created>0)?true:false;
	}
	@Override
	public void onDrawFrame(GL10 gl) {
		m_gl = gl;
		set_camera();
		set_render_state_per_draw_frame();
		m_rect.set_pos_uv(m_gl);
		draw_color_on_recreate_texture();
	}
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		m_gl = gl;
		GLES10.glDisable(GLES10.GL_DITHER);
		GLES10.glDisable(GLES10.GL_LIGHTING);
		// 원근 수정에 대한 힌트 설정
		// GL_FASTEST - 계산의 질이 낮음
		// GL_NICEST - 계산의 질이 높음
		GLES10.glHint(GLES10.GL_PERSPECTIVE_CORRECTION_HINT,
				GLES10.GL_FASTEST);
		// 화면을 지울 Color 설정
		GLES10.glClearColor(0f, 0f, 0f, 1f);
		// 쉐이드 설정
		GLES10.glShadeModel(GLES10.GL_FLAT);
		// 깊이 테스트 설정
		Init_depth_buffer();
		Init_alpha_test();
		// 텍스쳐 활성화
		GLES10.glEnable(GLES10.GL_TEXTURE_2D);
		// 컬링 기능을 설정
		GLES10.glDisable(GLES10.GL_CULL_FACE);
		// Standard alpha blending (source alpha over one minus source alpha), used together with
		// the alpha test set up just above.
		GLES10.glEnable(GLES10.GL_BLEND);
		GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);
		m_count_for_texture_recreate_on_surface_created = 2;
		m_surface_created = true;
	}
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		m_gl = gl;
		// 앞으로 모든 그리기 명려은 전체 화면으로 펼쳐지게 된다.
		GLES10.glViewport(0, 0, width, height);
		m_width = width;
		m_height = height;
		set_orthogonal_camera();
	}
	/**
	 * Depth testing is off, so draw order alone decides what appears on top.
	 */
	public void Init_depth_buffer() {
		// 깊이 테스트
		// 가리워지는 물체를 검출
		// 그리 중에 가까운 쪽에 물체를 기준으로 하고 먼 쪽에 물체을 표현한다.
		GLES10.glDisable(GLES10.GL_DEPTH_TEST);
	}
	/**
	 * Enables discarding fragments below ms_alpha_unit, so fully transparent texels leave no
	 * trace.
	 */
	public void Init_alpha_test() {
		GLES10.glEnable( GLES10.GL_ALPHA_TEST);
		GLES10.glAlphaFunc( GLES10.GL_GEQUAL, ms_alpha_unit);
	}
	/**
	 * The near-plane half-extents are 0.1*w/2 at distance 0.1, so at distance 1 (the camera's
	 * distance to the z=0 plane) the view spans exactly w by h, matching the orthographic mapping.
	 */
	public void set_perspective_camera() {
		// 투영이나 스케일 조작
		GLES10.glMatrixMode(GLES10.GL_PROJECTION);
		// 대응 행렬을 단위 행렬로 초기화한다.
		GLES10.glLoadIdentity();
		GLES10.glFrustumf(-0.1f * (float) m_width / 2, 0.1f
				* (float) m_width / 2, -0.1f * (float) m_height / 2,
				0.1f * (float) m_height / 2, 0.1f, 20);
	}
	/**
	 * Integer halving happens before conversion, so an odd width such as 481 gives -240..240, 480
	 * units across.
	 */
	public void set_orthogonal_camera() {
		GLES10.glMatrixMode(GLES10.GL_PROJECTION);
		GLES10.glLoadIdentity();
		GLES10.glOrthof(-m_width / 2, m_width / 2,
				-m_height / 2, m_height / 2, 0.1f, 20);
	}
	/**
	 * These read an Android ARGB colour int. For 0x80FF8000: r=1.0, g=128/255≈0.502, b=0, a≈0.502.
	 */
	static public float get_r(int color)
	{
		return ((float)((color>>16) & 0xff))/255.0f;
	}
	static public float get_g(int color)
	{
		return ((float)((color>>8) & 0xff))/255.0f;
	}
	static public float get_b(int color)
	{
		return ((float)((color) & 0xff))/255.0f;
	}
	static public float get_a(int color)
	{
		return ((float)((color>>24) & 0xff))/255.0f;
	}
}
