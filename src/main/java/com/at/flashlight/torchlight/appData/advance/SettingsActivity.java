/*
 * Settings screen for flash alerts. It shows switches for call alerts, SMS alerts, screen-off-only
 * mode and the normal, vibrate and silent ringer modes, saves each change straight to preferences
 * through Shared, and opens the call, SMS and per-app screens. Turning on SMS alerts, or opening
 * the other-apps screen, needs notification access or the app's accessibility service; without
 * either, a dialog sends the user to the matching system settings. Two flags, is_sms_layout_click
 * and islayout_clicked, record which path started that trip, and onResume reads them when the user
 * returns, to settle the SMS switch or open the app list. A battery dialog stores a percentage,
 * and two camera methods toggle the torch for blinking.
 */
package com.at.flashlight.torchlight.appData.advance;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.at.flashlight.torchlight.R;
import com.at.flashlight.torchlight.appData.advance.accesibility.MyAccessibilityService;
import com.at.flashlight.torchlight.appData.advance.utils.AppDefaultValues;
import com.at.flashlight.torchlight.appData.advance.utils.Shared;

/**
 * One listener serves every switch and clickable row, and each handler picks its action by the
 * view's id in onCheckedChanged and onClick.
 */
public class SettingsActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Relative component name, resolved against PACKAGE_NAME into
     * "package/.appData.advance.accesibility.MyAccessibilityService". The subpackage spelling has
     * to match the service's real package.
     */
    public String ACCESSIBILITY_NAME = "." + "appData.advance.accesibility" + "." + MyAccessibilityService.class.getSimpleName();
    /**
     * Set in onCreate and joined with ACCESSIBILITY_NAME as "package/name" for the
     * accessibility-service check.
     */
    public String PACKAGE_NAME;
    public SharedPreferences.Editor prefEditor;
    /**
     * Pause lengths in milliseconds used by blinkFlash: the on time follows the first toggle and
     * the off time follows the second.
     */
    public int flash_off_time;
    public int flash_on_time;
    public int flashCount;
    public TextView batteryPercentCount;
    /**
     * Camera parameters that flashOnOff_sos writes the flash mode into; they must belong to
     * mCamera and be set before any toggle.
     */
    private Camera.Parameters params;
    ImageView back_btn;
    SharedPreferences sharedPreferences;
    SwitchCompat call_alerts, switch_sms, switch_screen_off, switch_normal, switch_vibrate, switch_silent;
    /**
     * True while the SMS switch has sent the user off to grant access; onResume then sets the
     * switch to match whether access now exists.
     */
    boolean is_sms_layout_click;
    LinearLayout call_setting_layout, sms_setting_layout, battery_layout, otherapps_layout;
    Context context;
    boolean isLayoutClick;
    /**
     * Last flash mode written by flashOnOff_sos, kept here rather than read back from the camera.
     */
    private boolean isFlashOn = false;
    /**
     * True while the other-apps row has sent the user to settings; onResume opens
     * NotificationsAppsActivity once and then clears it.
     */
    Boolean islayout_clicked = false;

    private Camera mCamera = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_settings);
        PACKAGE_NAME = getPackageName();
        context = this;
        // Views must be found before initilize_prefrence sets their checked state and text, or
        // those calls would hit null fields.
        initilize_componenets();
        initilize_prefrence();
    }

    private void initilize_prefrence() {
        sharedPreferences = getSharedPreferences("Color_Flash_light", MODE_PRIVATE);
        prefEditor = sharedPreferences.edit();
        // Call and the three ringer modes default to on, while SMS and screen-off-only default to
        // off.
        boolean iscall_on = Shared.getInstance().getBooleanValueFromPreference(getString(R.string.pref_call_mode_key), true, context);
        boolean normalMode = Shared.getInstance().getBooleanValueFromPreference(getString(R.string.pref_normal_mode_key), true, context);
        boolean vibrateMode = Shared.getInstance().getBooleanValueFromPreference(getString(R.string.pref_vibrate_key), true, context);
        boolean slientMode = Shared.getInstance().getBooleanValueFromPreference(getString(R.string.pref_silent_key), true, context);
        boolean isSMSMode = Shared.getInstance().getBooleanValueFromPreference(getString(R.string.pref_sms_key), false, context);
        boolean onoff_screen = Shared.getInstance().getBooleanValueFromPreference(getString(R.string.SCREEN_OFF_ON), false,context);
        // These four switches already have their listener from initilize_componenets, so a
        // restored value that differs from the layout default fires onCheckedChanged and writes
        // the same value back.
        call_alerts.setChecked(iscall_on);
        switch_normal.setChecked(normalMode);
        switch_vibrate.setChecked(vibrateMode);
        switch_silent.setChecked(slientMode);
        Log.e("====", "SMSMode: "+isSMSMode );
        switch_sms.setChecked(isSMSMode);
        // The SMS and screen-off listeners are attached only after their state is restored, so a
        // saved true does not open the access or lock dialog on every start.
        switch_sms.setOnCheckedChangeListener(this);


        switch_screen_off.setChecked(onoff_screen);
        switch_screen_off.setOnCheckedChangeListener(this);


        // Falls back to AppDefaultValues' FLASH_PERCENT when nothing is stored yet.
        int battery_percent = Shared.getInstance().getIntValueFromPreference(getString(R.string.pref_battery_percent), AppDefaultValues.getInstance().FLASH_PERCENT, this);
        batteryPercentCount.setText(battery_percent + " %");
    }

    private void initilize_componenets() {

        back_btn = findViewById(R.id.back_btn);
        call_alerts = findViewById(R.id.call_alerts);
        switch_sms = findViewById(R.id.switch_sms);
        switch_normal = findViewById(R.id.switch_normal);
        switch_vibrate = findViewById(R.id.switch_vibrate);
        switch_silent = findViewById(R.id.switch_silent);
        switch_screen_off = findViewById(R.id.switch_screen_off);
        call_setting_layout = findViewById(R.id.call_setting_layout);
        sms_setting_layout = findViewById(R.id.sms_setting_layout);
        battery_layout = findViewById(R.id.battery_layout);
        otherapps_layout = findViewById(R.id.otherapps_layout);
        batteryPercentCount = findViewById(R.id.batteryPercentCount);

        call_alerts.setOnCheckedChangeListener(this);
        switch_normal.setOnCheckedChangeListener(this);
        switch_vibrate.setOnCheckedChangeListener(this);
        switch_silent.setOnCheckedChangeListener(this);
        call_setting_layout.setOnClickListener(this);
        sms_setting_layout.setOnClickListener(this);
        battery_layout.setOnClickListener(this);
        otherapps_layout.setOnClickListener(this);
        back_btn.setOnClickListener(this);

    }

    /**
     * Saves each switch under its own key as soon as it changes, including changes made by
     * setChecked in code elsewhere in this class.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.call_alerts:
                Shared.getInstance().saveBooleanToPreferences(getString(R.string.pref_call_mode_key), b, this);
                break;
            case R.id.switch_sms:
               // True is saved before the access check; if the user backs out, setChecked(false)
               // comes back into this method and saves false.
               Shared.getInstance().saveBooleanToPreferences(getString(R.string.pref_sms_key), b, this);
               if(b){
                    // Either notification access or the accessibility service, looked up by its
                    // "package/name" string, is enough to skip the dialogs.
                    if (!hasNotificationAccess() && !Shared.getInstance().isAccessibilityEnabled(context,PACKAGE_NAME+"/"+ACCESSIBILITY_NAME)) {
                        is_sms_layout_click = true;
                        islayout_clicked = false;
                        // Below API 21 the accessibility route is offered; from API 21 on, the
                        // notification-access route is offered.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            accessiblity_alert();
                        } else
                            showNotifcation_sAlert();
                    }
                }
                break;
            case R.id.switch_screen_off:
                Shared.getInstance().saveBooleanToPreferences(getString(R.string.SCREEN_OFF_ON), b, this);
                if(b){
                    // Choosing no in this dialog unchecks the switch, which returns here with b
                    // false and saves false.
                    alert_only_when_locked_Dialoug();
                }
                break;


            case R.id.switch_normal:
                Shared.getInstance().saveBooleanToPreferences(getString(R.string.pref_normal_mode_key), b, this);
                break;
            case R.id.switch_vibrate:
                Shared.getInstance().saveBooleanToPreferences(getString(R.string.pref_vibrate_key), b, this);
                break;
            case R.id.switch_silent:
                Shared.getInstance().saveBooleanToPreferences(getString(R.string.pref_silent_key), b, this);
                break;

        }
    }

    /**
     * Confirms screen-off-only mode. The dialog cannot be cancelled by back or outside taps, so
     * only yes (keep) or no (undo) closes it.
     */
    private void alert_only_when_locked_Dialoug(){
        final AlertDialog create= new AlertDialog.Builder(this).create();
        LayoutInflater layoutInflater=LayoutInflater.from(this);
        View view=layoutInflater.inflate(R.layout.aler_when_screen_off, (ViewGroup) findViewById(R.id.root));
        view.setMinimumWidth(100);
        create.setView(view);
        create.setCancelable(false);
        try {
            create.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        create.show();
        // The buttons are looked up through the dialog only after show(), since an AlertDialog
        // installs its content view when it is first shown.
        Button yes_btn=create.findViewById(R.id.yes);
        Button no_btn=create.findViewById(R.id.no);
        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create.dismiss();
            }
        });
        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch_screen_off.setChecked(false);
                create.dismiss();
            }
        });
    }

    /**
     * Sends the user to accessibility settings; the dismiss listener set at the end runs after
     * either button.
     */
    private void accessiblity_alert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        final AlertDialog create = alertDialog.create();
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.accessibility_dialoug,
                (ViewGroup) findViewById(R.id.root));
        dialogView.setMinimumWidth(100);
        create.setView(dialogView);
        create.setCancelable(false);
        try {
            create.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        create.show();


        Button btnOK = dialogView.findViewById(R.id.yes);
        Button btnCancel = dialogView.findViewById(R.id.no);


        // Both buttons share one rounded shape filled with the user's saved color, falling back to
        // colorPrimary.
        GradientDrawable buttonShape = new GradientDrawable();
        int pref = Shared.getInstance().getIntValueFromPreference(getResources().getString(R.string.color_pref),
                getResources().getColor(R.color.colorPrimary), this);
        buttonShape.setColor(pref);
        buttonShape.setCornerRadius(10);
        buttonShape.setStroke(2, Color.WHITE);
        btnOK.setBackgroundDrawable(buttonShape);
        btnCancel.setBackgroundDrawable(buttonShape);
        TextView title = dialogView.findViewById(R.id.notice_textview);
        title.setBackgroundColor(Shared.getInstance().getIntValueFromPreference(getResources().getString(R.string.color_pref),
                getResources().getColor(R.color.colorPrimary), this));


        btnOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the system accessibility settings by its action string, then closes the
                // dialog, which fires the dismiss listener.
                startActivity(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));
                create.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancel clears the other-apps flag so onResume will not open the app list.
                islayout_clicked = false;
                create.dismiss();
            }
        });

        // Dismissal follows OK as well, so on the SMS path the switch turns off (saving false) as
        // the user leaves for settings; is_sms_layout_click stays true so onResume can turn it
        // back on if access was granted.
        create.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (is_sms_layout_click) {
                    switch_sms.setChecked(false);
                    is_sms_layout_click = true;
                    islayout_clicked=false;
                }
            }
        });

    }

    /**
     * Lets the user pick the battery percentage. Every move is saved at once, so Cancel and Save
     * both only close the dialog and neither restores the earlier value.
     */
    public void BatteryDialoug() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        final AlertDialog create = alertDialog.create();

        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.battery_dialoug1,
                (ViewGroup) findViewById(R.id.battery_dialog_root_element));
        dialogView.setMinimumWidth(100);
        create.setCancelable(false);
        create.setView(dialogView);
        try {
            create.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        create.show();

        final SeekBar battery_threshdold_seekbar = create.findViewById(R.id.battery_threshdold_seekbar);
        final TextView battery_threshdold_txt = create.findViewById(R.id.battery_threshdold_txt);

        int progressValue = Shared.getInstance().getIntValueFromPreference(getString(R.string.pref_battery_percent),
                AppDefaultValues.getInstance().FLASH_PERCENT, this);
        battery_threshdold_txt.setText(progressValue + " %");
        // The change listener is attached after this, so loading the stored value does not write
        // it back.
        battery_threshdold_seekbar.setProgress(progressValue);

        battery_threshdold_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Keeps the value at 10 or more: dragging to 4 calls setProgress(10), which comes
                // back here with i = 10, saves 10 and shows "10 %" in both labels.
                if (i < 10) {
                    seekBar.setProgress(10);
                } else {
                    Shared.getInstance().saveIntToPreferences(getString(R.string.pref_battery_percent), i, SettingsActivity.this);
                    battery_threshdold_txt.setText(i + " %");
                    batteryPercentCount.setText(i + " %");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        Button btnCancel = create.findViewById(R.id.batterycancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                create.dismiss();
            }
        });
        Button save_battery_dialoug = create.findViewById(R.id.save_battery_dialoug);
        save_battery_dialoug.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                create.dismiss();
            }
        });


    }


    /**
     * Runs one on/off cycle and blocks the calling thread for flash_on_time plus flash_off_time
     * milliseconds. An interrupt restores the thread's interrupt flag, and an interrupt during the
     * first sleep skips the second toggle, leaving isFlashOn flipped.
     */
    public void blinkFlash()
    {
        flashOnOff_sos();

        try {
            Thread.currentThread().sleep(flash_on_time);

            flashOnOff_sos();

            try {
                Thread.currentThread().sleep(flash_off_time);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.e("Interrupt 2",e.toString());
                Thread.currentThread().interrupt();
                e.printStackTrace();
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.e("Interrupt 1",e.toString());
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
    }
    /**
     * Flips between torch and off based on isFlashOn, so two calls return the flash to where it
     * started; the first call after start turns it on.
     */
    private void flashOnOff_sos() {

        if (isFlashOn) {
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(params);

            isFlashOn = false;

        } else {

            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(params);

            isFlashOn = true;

        }
    }




    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.call_setting_layout:
                startActivity(new Intent(SettingsActivity.this, Incomming_call_Act.class));
                break;
            case R.id.battery_layout:
                BatteryDialoug();
                break;
            case R.id.otherapps_layout:
                // Without either kind of access, the app list is put off: islayout_clicked is set
                // so onResume opens it after the trip to settings.
                if (!hasNotificationAccess() && !Shared.getInstance().isAccessibilityEnabled(context,PACKAGE_NAME+"/"+ACCESSIBILITY_NAME)) {
                    islayout_clicked = true;
                    // Clearing the SMS flag keeps the dialogs' dismiss and cancel handlers from
                    // touching the SMS switch.
                    is_sms_layout_click=false;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        accessiblity_alert();
                    } else
                        showNotifcation_sAlert();
                } else {

                    startActivity(new Intent(SettingsActivity.this, NotificationsAppsActivity.class));
                }
                break;
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.sms_setting_layout:
                startActivity(new Intent(SettingsActivity.this, Incomming_sms_Act.class));
                break;
        }
    }

    /**
     * Has no dismiss listener, so after OK the SMS switch stays on while the user is in settings
     * and onResume decides its final state.
     */
    private void showNotifcation_sAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        final AlertDialog create = alertDialog.create();
        LayoutInflater layoutInflater = LayoutInflater.from(SettingsActivity.this);
        final View dialogView = layoutInflater.inflate(R.layout.notification_access_dialog, (ViewGroup) findViewById(R.id.your_dialog_root_element));
        dialogView.setMinimumWidth(100);
        create.setView(dialogView);

        create.setCancelable(false);
        create.show();
        try {
            create.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Button btnOK = dialogView.findViewById(R.id.ok_btn);
        btnOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //go to give  notification access settings for  app
                try {
                    Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    // If no activity handles this action, a toast is shown instead and the dialog
                    // still closes.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(SettingsActivity.this, "Opps Something went wrong please try again...", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(SettingsActivity.this, "Opps Something went wrong please try again...", Toast.LENGTH_SHORT).show();
                }
                create.dismiss();
            }
        });
        Button btnCancel = dialogView.findViewById(R.id.cancel_btn);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancelling turns the SMS switch back off and clears the flags, so onResume does
                // nothing more. OK leaves the flags set for onResume.
                if (is_sms_layout_click) {
                    switch_sms.setChecked(false);
                    is_sms_layout_click = false;
                }
                islayout_clicked = false;
                create.dismiss();
            }
        });
        create.show();


    }

    /**
     * The secure setting holds the enabled listener component names as one string; null means none
     * are enabled and gives false, otherwise any occurrence of this package name counts.
     */
    public boolean hasNotificationAccess() {
        String enabledListeners = android.provider.Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        return enabledListeners != null && enabledListeners.contains(getPackageName());
    }

    /**
     * Also runs when the screen is first shown, where both flags are false and nothing changes.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The app list opens whenever the flag is set, whether or not access was granted in the
        // meantime.
        if(islayout_clicked)
            startActivity(new Intent(SettingsActivity.this, NotificationsAppsActivity.class));
        islayout_clicked=false;
        try {
            // Example: SMS switched on without access, OK pressed, access granted. On return this
            // check passes and setChecked(true) below re-enters onCheckedChanged, saves true and,
            // with access present, shows no dialog. If access is still missing, the switch is
            // turned off and saved false.
            if (!hasNotificationAccess()&& !Shared.getInstance().isAccessibilityEnabled(context,PACKAGE_NAME+"/"+ACCESSIBILITY_NAME)) {
                if (is_sms_layout_click) {
                    switch_sms.setChecked(false);
                    is_sms_layout_click = false;
                }
                return;
            }
            if (is_sms_layout_click) {
                switch_sms.setChecked(true);
            }
            is_sms_layout_click = false;
            isLayoutClick = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back only finishes this activity; the layout's back button also comes here through onClick.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
