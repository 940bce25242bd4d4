/*
 * Drives a Bluetooth Low Energy remote-control screen. It scans for devices whose names start with
 * "smart", binds BleService, opens a GATT connection, and turns key presses into hex frames sent
 * through bleService.sendData. init builds BluetoothButton entries keyed by each view's tag:
 * topButtons holds on/off functions and bottomButtons holds level settings, and clicks, incoming
 * status frames and delayed Handler messages all find buttons through those maps. Commands go out
 * only once isReady sees a bound service and the initialized flag. That flag is set either by a
 * successful seed/response check, which also sets isNew, or by a 2 s countdown for older devices.
 * disconnectBluetooth and onDestroy undo the receiver, the binding and all pending messages.
 */
package com.eltetor.maintenance.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.base.BaseFragment;
import com.eltetor.maintenance.bean.BluetoothButton;
import com.eltetor.maintenance.bean.BluetoothItem;
import com.eltetor.maintenance.bluetooth.BleService;
import com.eltetor.maintenance.bluetooth.DeviceListAdapter;
import com.eltetor.maintenance.bluetooth.FrameBuilder;
import com.eltetor.maintenance.bluetooth.HexUtil;
import com.eltetor.maintenance.util.PreferenceUtils;
import com.eltetor.maintenance.view.RemarkDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * All connection and button state lives in fields of this instance, shared by clicks, the
 * broadcast receiver, the scan callback and UiHandler. UiHandler reaches the fragment only through
 * a weak reference.
 */
public class ControlFragment extends BaseFragment {
    /**
     * Given over-scroll in init; the touch listeners below stop it from intercepting presses on
     * the control keys.
     */
    @BindView(R.id.scroll_view)         ScrollView      scrollView;

    /**
     * The stop image, its dot and its label are recoloured together by the stop key's touch
     * listener to show the pressed state.
     */
    @BindView(R.id.btn_stop)            ImageView       btnStop;
    @BindView(R.id.btn_stop_dot)        View            btnStopDot;
    @BindView(R.id.txt_stop)            TextView        txtStop;

    @BindView(R.id.btn_check)           ImageButton     btnCheck;
    @BindView(R.id.btn_bluetooth)       ImageButton     btnBluetooth;

    @BindView(R.id.btn_flush_water)     ImageButton     btnFlushWater;
    @BindView(R.id.btn_open_cover)      ImageButton     btnOpenCover;
    @BindView(R.id.btn_open_loop)       ImageButton     btnOpenLoop;
    @BindView(R.id.btn_night_light)     ImageButton     btnNightLight;

    @BindView(R.id.btn_haunch_clean)    ImageButton     btnHaunchClean;
    @BindView(R.id.btn_female_clean)    ImageButton     btnFemaleClean;
    @BindView(R.id.btn_drying)          ImageButton     btnDrying;
    @BindView(R.id.btn_massage)         ImageButton     btnMassage;

    @BindView(R.id.btn_seat_temperature)    ImageButton btnSeatTemperature;
    @BindView(R.id.btn_water_temperature)   ImageButton btnWaterTemperature;
    @BindView(R.id.btn_wind_temperature)    ImageButton btnWindTemperature;
    @BindView(R.id.btn_water_pressure)      ImageButton btnWaterPressure;

    /**
     * The add and reduce keys share the layoutBtnAdd background, so pressing either one repaints
     * the same image.
     */
    @BindView(R.id.btn_reduce)          TextView        btnReduce;
    @BindView(R.id.btn_add)             TextView        btnAdd;
    @BindView(R.id.layout_btn_add)      ImageView       layoutBtnAdd;

    /**
     * Level indicator images handed to each bottom BluetoothButton. Seat, water and wind
     * temperature get three images each and water pressure gets four, while their code arrays hold
     * five, five, five and four entries.
     */
    @BindView(R.id.img_seat_temperature_level_1)    ImageView   imgSeatTemperatureLevel1;
    @BindView(R.id.img_seat_temperature_level_2)    ImageView   imgSeatTemperatureLevel2;
    @BindView(R.id.img_seat_temperature_level_3)    ImageView   imgSeatTemperatureLevel3;

    @BindView(R.id.img_water_temperature_level_1)    ImageView   imgWaterTemperatureLevel1;
    @BindView(R.id.img_water_temperature_level_2)    ImageView   imgWaterTemperatureLevel2;
    @BindView(R.id.img_water_temperature_level_3)    ImageView   imgWaterTemperatureLevel3;

    @BindView(R.id.img_wind_temperature_level_1)    ImageView   imgWindTemperatureLevel1;
    @BindView(R.id.img_wind_temperature_level_2)    ImageView   imgWindTemperatureLevel2;
    @BindView(R.id.img_wind_temperature_level_3)    ImageView   imgWindTemperatureLevel3;

    @BindView(R.id.img_water_pressure_level_1)      ImageView   imgWaterPressureLevel1;
    @BindView(R.id.img_water_pressure_level_2)      ImageView   imgWaterPressureLevel2;
    @BindView(R.id.img_water_pressure_level_3)      ImageView   imgWaterPressureLevel3;
    @BindView(R.id.img_water_pressure_level_4)      ImageView   imgWaterPressureLevel4;
    /**
     * Shows the remote title. It gains the chosen device's remark or name when a device is
     * selected, and resetAllButtons restores the default text.
     */
    @BindView(R.id.modify_label)
    TextView modifyLabel;

    /**
     * True only after a device passes the seed/response check. It selects the framed stop command
     * and the 0204 substitution in clickTopButton, is copied into every button, and gates the
     * delayed status reads.
     */
    boolean isNew = false;
    /**
     * Set by a successful check or by the countdown message and cleared by disconnectBluetooth;
     * isReady refuses every command until it is true.
     */
    boolean initialized = false;
    /**
     * Records whether bindService succeeded, so unbindService runs at most once, from whichever of
     * disconnectBluetooth or onDestroy comes first.
     */
    private boolean serviceBound = false;


    /**
     * Built on the first scan and reused afterwards. Cancelling it disconnects, while selecting a
     * device dismisses it.
     */
    AlertDialog scanDialog = null;


    /**
     * Current background and text colour of the add/reduce keys. The touch listeners restore these
     * on release, so they must change whenever the active bottom button opens or closes.
     */
    private int levelBgRes = R.mipmap.stop_bg;
    private int levelTextColor = Color.parseColor("#707070");

    // 底部按钮，只能选中其中一个按钮，且开启后进度信息只属于开启的按钮
    private BluetoothButton activeBottomButton = null;

    /**
     * On/off functions keyed by tag, plus one entry keyed "0204" that has no view. Status frames,
     * clicks and reads look a location up here first.
     */
    Map<String, BluetoothButton> topButtons = null;
    /**
     * The two cleaning modes, drying and massage: the buttons the stop key switches off after a
     * successful send.
     */
    private List<BluetoothButton> toggleButtons = null;
    /**
     * The two cleaning modes and drying; refreshExclusiveState turns the others off when one of
     * these is pressed while open.
     */
    private List<BluetoothButton> exclusiveButtons = null;

    /**
     * Level settings keyed by tag; activeBottomButton remembers at most one open entry from this
     * map.
     */
    Map<String, BluetoothButton> bottomButtons = null;

    /**
     * Cleared for 2 s whenever the 0204 entry is used and restored by MSG_WHAT_CAN_OPERATE; while
     * it is false, massage clicks are refused.
     */
    boolean canOperate =true;  // 排空操作


    public ControlFragment() {
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_control;
    }

    /**
     * Every tag of both maps, top keys first, filled at the end of init. A key's index sets the
     * delay of its status read after a successful check.
     */
    private String[] allButtonKeys;
    /**
     * Builds the button model and the touch feedback. It reads each bound view's tag, so it needs
     * the views bound first, and it must run before any click or frame arrives because both use
     * the maps and handler created here.
     */
    @Override
    public final void init() {
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);

        // The handler exists only from here on, so every path that posts messages depends on init
        // having run.
        handler = new UiHandler(this);

        topButtons = new ArrayMap<>();
        toggleButtons = new ArrayList<>();
        exclusiveButtons = new ArrayList<>();

        bottomButtons = new ArrayMap<>();

        // The view tag is the map key. Lookups by literal strings such as "0303" elsewhere rely on
        // each tag equalling the location string passed as the fifth constructor argument.
        String tag = (String) btnFlushWater.getTag();
        BluetoothButton btn = new BluetoothButton(btnFlushWater, R.mipmap.icon_flush_water_pressed,
                R.mipmap.icon_flush_water, "8801A709A858", "0300",
                false, false, 0, null, null);
        topButtons.put(tag, btn);

        tag = (String) btnOpenCover.getTag();
        btn = new BluetoothButton(btnOpenCover, R.mipmap.icon_open_cover_pressed,
                R.mipmap.icon_open_cover, "8801C709A878", "0301",
                false, false, 0, null, null);
        topButtons.put(tag, btn);

        tag = (String) btnOpenLoop.getTag();
        btn = new BluetoothButton(btnOpenLoop, R.mipmap.icon_open_loop_pressed,
                R.mipmap.icon_open_loop, "8801B709A868", "0302",
                false, false, 0, null, null);
        topButtons.put(tag, btn);

        tag = (String) btnNightLight.getTag();
        btn = new BluetoothButton(btnNightLight, R.mipmap.icon_night_light_pressed,
                R.mipmap.icon_night_light, "88019709A848", "0203",
                false, false, 0, null, null);
        topButtons.put(tag, btn);


        // Both cleaning buttons are kept in locals because massage registers them as its related
        // buttons further down.
        tag = (String) btnHaunchClean.getTag();
        BluetoothButton haunchCleanButton = new BluetoothButton(btnHaunchClean, R.mipmap.icon_haunch_clean_pressed,
                R.mipmap.icon_haunch_clean, "88012709A8D8", "0303",
                false, false, 0, null, null);
        topButtons.put(tag, haunchCleanButton); toggleButtons.add(haunchCleanButton); exclusiveButtons.add(haunchCleanButton);

        tag = (String) btnFemaleClean.getTag();
        BluetoothButton femaleCleanButton = new BluetoothButton(btnFemaleClean, R.mipmap.icon_female_clean_pressed,
                R.mipmap.icon_female_clean, "88013709A8E8", "0304",
                false, false, 0, null, null);
        topButtons.put(tag, femaleCleanButton); toggleButtons.add(femaleCleanButton); exclusiveButtons.add(femaleCleanButton);

        //（仅用于按摩结束状态控制）
        btn = new BluetoothButton(null, 0,
                0, null, "0204",
                false, false, 0, null, null);
        // No view backs this entry, so it is never clicked directly. clickTopButton substitutes it
        // for an open cleaning button on new devices, and status frames for location 0204 update
        // it.
        topButtons.put("0204", btn);

        tag = (String) btnDrying.getTag();
        btn = new BluetoothButton(btnDrying, R.mipmap.icon_drying_pressed,
                R.mipmap.icon_drying, "88014709A8F8", "0305",
                false, false, 0, null, null);
        // Drying joins both the toggle and the exclusive lists but has no related buttons.
        topButtons.put(tag, btn); toggleButtons.add(btn); exclusiveButtons.add(btn);

        tag = (String) btnMassage.getTag();
        btn = new BluetoothButton(btnMassage, R.mipmap.icon_massage_pressed,
                R.mipmap.icon_massage, "88015709A808", "0202",
                false, false, 0, null, null);
        // Massage is a toggle but not exclusive. Its isRelativeBtnOpen checks the two cleaning
        // buttons added here, and onClick requires that check to pass before sending a massage
        // command.
        topButtons.put(tag, btn); btn.addRelativeButton(haunchCleanButton);
        btn.addRelativeButton(femaleCleanButton); toggleButtons.add(btn);

        tag = (String) btnSeatTemperature.getTag();
        // Bottom buttons pass null as the write code and carry a per-level code array plus
        // indicator images. getAddLevelCode and getReduceLevelCode choose from these by curLevel,
        // and onClick treats their null result as the upper or lower end.
        String[] codes = new String[]{"8801874CC89B", "8801874CC99C", "8801874CCA9D", "8801874CCB9E", "8801874CCC9F"};
        ImageView[] imageViews = new ImageView[]{imgSeatTemperatureLevel1, imgSeatTemperatureLevel2, imgSeatTemperatureLevel3};
        BluetoothButton bottomBtn = new BluetoothButton(btnSeatTemperature, R.mipmap.icon_seat_temperature_pressed,
                R.mipmap.icon_seat_temperature, null, "0001",
                false, true, 0, codes, imageViews);
        bottomButtons.put(tag, bottomBtn);

        tag = (String) btnWaterTemperature.getTag();
        codes = new String[]{"88018748A877", "88018749A878", "8801874AA879", "8801874BA87A", "8801874CA87B"};
        imageViews = new ImageView[]{imgWaterTemperatureLevel1, imgWaterTemperatureLevel2, imgWaterTemperatureLevel3};
        bottomBtn = new BluetoothButton(btnWaterTemperature, R.mipmap.icon_water_pressure_pressed,
                R.mipmap.icon_water_pressure, null, "0002",
                false, true, 0, codes, imageViews);
        bottomButtons.put(tag, bottomBtn);

        tag = (String) btnWindTemperature.getTag();
        codes = new String[]{"8801874C885B", "8801874C986B", "8801874CA87B", "8801874CB88B", "8801874CC89B"};
        imageViews = new ImageView[]{imgWindTemperatureLevel1, imgWindTemperatureLevel2, imgWindTemperatureLevel3};
        bottomBtn = new BluetoothButton(btnWindTemperature, R.mipmap.icon_wind_temperature_pressed,
                R.mipmap.icon_wind_temperature, null, "0000",
                false, true, 0, codes, imageViews);
        bottomButtons.put(tag, bottomBtn);

        tag = (String) btnWaterPressure.getTag();
        // Water pressure is the only bottom button with four codes and four images, and the only
        // one given 1 rather than 0 as the eighth constructor argument.
        codes = new String[]{"88018709A838", "88018719A848", "88018729A858", "88018739A868"};
        imageViews = new ImageView[]{imgWaterPressureLevel1, imgWaterPressureLevel2, imgWaterPressureLevel3, imgWaterPressureLevel4};
        bottomBtn = new BluetoothButton(btnWaterPressure, R.mipmap.icon_water_pressure_pressed,
                R.mipmap.icon_water_pressure, null, "0100",
                false, true, 1, codes, imageViews);
        bottomButtons.put(tag, bottomBtn);

        // Sized from both maps. With the thirteen distinct tags created above, the staggered reads
        // after a successful check run from 0 ms to 12000 ms.
        allButtonKeys = new String[topButtons.size() + bottomButtons.size()];
        int index = 0;
        for (String key : topButtons.keySet()) {
            allButtonKeys[index++] = key;
        }
        for (String key : bottomButtons.keySet()) {
            allButtonKeys[index++] = key;
        }


        // Pressed colours for add/reduce. On release they fall back to levelTextColor and
        // levelBgRes, which hold white on orange while a bottom button is open and grey otherwise.
        TextView[] adjustLevelButtons = {btnAdd, btnReduce};
        for (TextView textView : adjustLevelButtons) {
            textView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Stops the ScrollView from taking the gesture as a scroll, so the ACTION_UP
                    // that restores the normal look reaches this view.
                    v.getParent().requestDisallowInterceptTouchEvent(true);

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        textView.setTextColor(Color.parseColor("#DF7933"));
                        layoutBtnAdd.setImageResource(R.mipmap.stop_bg_2);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        textView.setTextColor(levelTextColor);
                        layoutBtnAdd.setImageResource(levelBgRes);
                    }

                    // Returning false leaves the event unconsumed, so the normal click still fires
                    // and the @OnClick method runs.
                    return false;
                }
            });
        }

        // The stop key shrinks to 90% and turns orange while held, then returns to full size and
        // grey on release.
        btnStop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btnStop.setScaleX(0.9f);
                    btnStop.setScaleY(0.9f);
                    btnStop.setImageResource(R.mipmap.stop_bg_2);
                    btnStopDot.setBackgroundColor(Color.parseColor("#DF7933"));
                    txtStop.setTextColor(Color.parseColor("#DF7933"));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btnStop.setScaleX(1f);
                    btnStop.setScaleY(1f);
                    btnStop.setImageResource(R.mipmap.stop_bg);
                    btnStopDot.setBackgroundColor(Color.parseColor("#707070"));
                    txtStop.setTextColor(Color.parseColor("#62625F"));
                }
                return false;
            }
        });

        // The check key only scales; once connected, its click just shows the
        // function_is_under_developing message.
        btnCheck.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btnCheck.setScaleX(0.9f);
                    btnCheck.setScaleY(0.9f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btnCheck.setScaleX(1f);
                    btnCheck.setScaleY(1f);
                }
                return false;
            }
        });

        // The Bluetooth key swaps to its pressed icon while held. The connected icon set by the
        // receiver is replaced by the plain icon on every release.
        btnBluetooth.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);

                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    btnBluetooth.setScaleX(0.9f);
                    btnBluetooth.setScaleY(0.9f);
                    btnBluetooth.setImageResource(R.mipmap.icon_bluetooth_pressed);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btnBluetooth.setScaleX(1f);
                    btnBluetooth.setScaleY(1f);
                    btnBluetooth.setImageResource(R.mipmap.icon_bluetooth);
                }
                return false;
            }
        });

        // Starts every button off and every level at 0, so nothing shows a state the device has
        // not reported or been sent.
        resetAllButtons();
    }


    /**
     * Single dispatcher for all bound keys. Every path except the Bluetooth key checks isReady,
     * either directly or inside clickTopButton or clickBottomButton, before it uses bleService.
     */
    @OnClick({R.id.btn_flush_water, R.id.btn_open_cover, R.id.btn_open_loop, R.id.btn_night_light,
            R.id.btn_haunch_clean, R.id.btn_female_clean, R.id.btn_drying, R.id.btn_massage,
            R.id.btn_seat_temperature, R.id.btn_water_temperature, R.id.btn_wind_temperature, R.id.btn_water_pressure,
     R.id.btn_reduce, R.id.btn_add, R.id.btn_stop, R.id.btn_check, R.id.btn_bluetooth})
    public void onClick(View v) {
        Message msg;
        switch (v.getId()) {
            case R.id.btn_bluetooth:
                // The key toggles: with no service it starts a scan, and otherwise it tears the
                // connection down.
                if (bleService == null) {
                    // 启动蓝牙连接
                    startBleScan();
                } else {
                    // 断开蓝牙连接
                    disconnectBluetooth();
                }
                break;

            case R.id.btn_check:
                if (!isReady()) {
                    break;
                }
                Toast.makeText(getActivity(), R.string.function_is_under_developing,
                        Toast.LENGTH_SHORT).show();
                break;

            case R.id.btn_stop:
                if (!isReady()) {
                    break;
                }
                boolean result = false;
                // New devices take a frame built by FrameBuilder from three parts, while older
                // ones take a fixed code.
                if (isNew) {
                    String writeCode = FrameBuilder.buildFrame("1e", "0306", "01");
                    result = bleService.sendData(HexUtil.hexStringToBytes(writeCode));
                } else {
                    result = bleService.sendData(HexUtil.hexStringToBytes("88011709A8C8"));
                }
                // Buttons are switched off only when sendData reports success, so a failed write
                // leaves the screen unchanged.
                if (result) {
                    for (BluetoothButton button : toggleButtons) {
                        button.setStatus(false);
                    }
                }
                break;

            case R.id.btn_add:
                // （app需要根据各项状态，选择增档还是降档的默认项，然后，用同一代码逻辑完成加减顶层及降档的代码）
                if (!isReady()) {
                    return;
                }
                BluetoothButton haunchCleanButton = topButtons.get("0303");
                BluetoothButton femaleCleanButton = topButtons.get("0304");
                BluetoothButton dryingButton = topButtons.get("0305");
                // Chooses which setting the key adjusts. If a bottom button is active it is kept.
                // Otherwise water temperature is used when a cleaning mode is open, wind
                // temperature when drying is open, and seat temperature in any other case. For
                // example, with female cleaning open and nothing active, the 0002 entry becomes
                // active and is opened before its next level code is looked up.
                if (activeBottomButton != null) {
                    activeBottomButton = activeBottomButton;
                } else if (haunchCleanButton.isOpen || femaleCleanButton.isOpen) {
                    activeBottomButton = bottomButtons.get("0002");
                } else if (dryingButton.isOpen) {
                    activeBottomButton = bottomButtons.get("0000");
                } else {
                    activeBottomButton = bottomButtons.get("0001");
                }
                // Opening the chosen button stores white on orange in levelBgRes and
                // levelTextColor, which the touch listener then restores on release.
                activeBottomButton.setStatus(true);
                if (activeBottomButton.isOpen) {
                    levelBgRes = R.mipmap.orange_bg;
                    levelTextColor = Color.parseColor("#FFFFFF");
                }
                btnAdd.setTextColor(levelTextColor);
                btnReduce.setTextColor(levelTextColor);
                layoutBtnAdd.setImageResource(levelBgRes);

                BluetoothButton curButton = activeBottomButton;
                String writeCode = curButton.getAddLevelCode();
                Log.d("kxbt", "clickBtnAdd tag: " + curButton.imageButton.getTag() + "; curLevel: " + curButton.curLevel);
                // A null code means curLevel is already at the top of the code array. curLevel
                // advances only after a successful send, so a failed write can be retried at the
                // same step.
                if (writeCode == null) {
                    Toast.makeText(getActivity(), "已经在最大的档位了", Toast.LENGTH_SHORT).show();
                } else {
                    byte[] sendBytes = HexUtil.hexStringToBytes(writeCode);
                    boolean sendResult = bleService.sendData(sendBytes);
                    if (sendResult) {
                        curButton.addLevel();
                    } else {
                        Toast.makeText(getActivity(), "操作失败, tag: " + curButton.imageButton.getTag(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.btn_reduce:
                // （app需要根据各项状态，选择增档还是降档的默认项，然后，用同一代码逻辑完成加减顶层及降档的代码）
                if (!isReady()) {
                    return;
                }
                haunchCleanButton = topButtons.get("0303");
                femaleCleanButton = topButtons.get("0304");
                dryingButton = topButtons.get("0305");
                // Uses the same selection as the add key, so both keys always act on the same
                // bottom button.
                if (activeBottomButton != null) {
                    activeBottomButton = activeBottomButton;
                } else if (haunchCleanButton.isOpen || femaleCleanButton.isOpen) {
                    activeBottomButton = bottomButtons.get("0002");
                } else if (dryingButton.isOpen) {
                    activeBottomButton = bottomButtons.get("0000");
                } else {
                    activeBottomButton = bottomButtons.get("0001");
                }
                activeBottomButton.setStatus(true);
                if (activeBottomButton.isOpen) {
                    levelBgRes = R.mipmap.orange_bg;
                    levelTextColor = Color.parseColor("#FFFFFF");
                }
                btnAdd.setTextColor(levelTextColor);
                btnReduce.setTextColor(levelTextColor);
                layoutBtnAdd.setImageResource(levelBgRes);

                curButton = activeBottomButton;
                writeCode = curButton.getReduceLevelCode();
                Log.d("kxbt", "clickBtnReduce tag: " + curButton.imageButton.getTag() + "; curLevel: " + curButton.curLevel);
                // A null code means the lowest level is reached; the level drops only when
                // sendData succeeds.
                if (writeCode == null) {
                    Toast.makeText(getActivity(), "已经在最小的档位了", Toast.LENGTH_SHORT).show();
                } else {
                    byte[] sendBytes = HexUtil.hexStringToBytes(writeCode);
                    boolean sendResult = bleService.sendData(sendBytes);
                    if (sendResult) {
                        curButton.reduceLevel();
                    } else {
                        Toast.makeText(getActivity(), "操作失败, tag: " + curButton.imageButton.getTag(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.btn_flush_water:

                clickTopButton("0300");

                break;
            case R.id.btn_open_cover:

                clickTopButton("0301");
                // Both the 0301 and 0302 entries are re-read 6 s and 7 s after the press, one
                // second apart. The handler ignores these reads unless the connection is
                // initialized and isNew is set.
                msg = handler.obtainMessage(MSG_WHAT_READ_STATUS, "0301");
                handler.sendMessageDelayed(msg, 6000);

                msg = handler.obtainMessage(MSG_WHAT_READ_STATUS, "0302");
                handler.sendMessageDelayed(msg, 7000);
                break;
            case R.id.btn_open_loop:

                clickTopButton("0302");

                // Schedules the same pair of reads as the open-cover key.
                msg = handler.obtainMessage(MSG_WHAT_READ_STATUS, "0301");
                handler.sendMessageDelayed(msg, 6000);

                msg = handler.obtainMessage(MSG_WHAT_READ_STATUS, "0302");
                handler.sendMessageDelayed(msg, 7000);

                break;
            case R.id.btn_night_light:

                clickTopButton("0203");

                break;

            case R.id.btn_haunch_clean:

                clickTopButton("0303");

                // A read 3 s later lets a status frame answering it overwrite the locally toggled
                // state.
                msg = handler.obtainMessage(MSG_WHAT_READ_STATUS, "0303");
                handler.sendMessageDelayed(msg, 3000);
                break;
            case R.id.btn_female_clean:

                clickTopButton("0304");

                msg = handler.obtainMessage(MSG_WHAT_READ_STATUS, "0304");
                handler.sendMessageDelayed(msg, 3000);

                break;
            case R.id.btn_drying:
                clickTopButton("0305");

                msg = handler.obtainMessage(MSG_WHAT_READ_STATUS, "0305");
                handler.sendMessageDelayed(msg, 3000);
                break;
            case R.id.btn_massage:
                // Massage changes are refused unless one of its related cleaning buttons is open.
                // This check runs before isReady, so its toast can appear even when no device is
                // connected.
                if (!topButtons.get("0202").isRelativeBtnOpen()) {
                    Toast.makeText(getActivity(), "需要在臀部清洗或者女性清洗开启的状态下才能改变按摩状态", Toast.LENGTH_SHORT).show();
                    return;
                }
                clickTopButton("0202");
                break;

            case R.id.btn_seat_temperature:
                // Bottom keys only select and highlight a setting; no frame is sent until add or
                // reduce is pressed.
                clickBottomButton("0001");
                break;
            case R.id.btn_water_temperature:
                clickBottomButton("0002");
                break;
            case R.id.btn_wind_temperature:
                clickBottomButton("0000");
                break;
            case R.id.btn_water_pressure:
                clickBottomButton("0100");
                break;
        }
    }

    /**
     * Turns every button off, zeroes every bottom level and restores the default title; init and
     * disconnectBluetooth both call it.
     */
    private void resetAllButtons() {
        for (BluetoothButton button : topButtons.values()) {
            button.setStatus(false);
        }
        for (BluetoothButton button : bottomButtons.values()) {
            button.setStatus(false);
            button.setLevel(0);
        }
        modifyLabel.setText(R.string.remote_control);
    }

    /**
     * Sends one on/off command and changes local state only if the write succeeds. On a new
     * device, pressing an open cleaning button sends the 0204 entry's code instead, which also
     * starts the 2 s massage lockout. Exclusive buttons are adjusted before the send.
     */
    private void clickTopButton(String tag) {
        if (!isReady()) {
            return;
        }
        // 获取实际操作的按钮
        BluetoothButton curButton = topButtons.get(tag);
        if (curButton == null) {
            Toast.makeText(getActivity(), "找不到该按钮对应的配置，tag:" + tag, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only new devices swap in the 0204 entry, and only while the pressed cleaning button is
        // open, so opening still uses that button's own code.
        if (isNew && (tag.equals("0303") || tag.equals("0304"))) {
            if (curButton.isOpen) {
                curButton = topButtons.get("0204");
            }
        }
        if (curButton.location.equals("0204")) {
            //排空操作防抖
            canOperate = false;
            // The delayed message sets canOperate back to true after 2000 ms.
            Message msg = handler.obtainMessage(MSG_WHAT_CAN_OPERATE);
            handler.sendMessageDelayed(msg, 2000);
        }
        // 排空防抖期间不能操作按摩
        if (curButton.location.equals("0202") && !canOperate) {
            Toast.makeText(getActivity(), R.string.please_operate_later, Toast.LENGTH_SHORT).show();
            return;
        }
        // Runs before the send and uses the pre-click isOpen value of the button about to be sent.
        refreshExclusiveState(curButton);

        String writeCode = curButton.getWriteCode();
        Log.d("kxbt", "clickTopButton tag: " + curButton.location);
        boolean sendResult = bleService.sendData(HexUtil.hexStringToBytes(writeCode));
        if (sendResult) {
            // Updates state for the cleaning keys. If the sent button was closed, massage is
            // switched off. The button toggles on any send for new devices, but for older ones
            // only when it was closed. When the 0204 entry was substituted, that entry's state
            // changes here rather than the cleaning button's.
            if (tag.equals("0303") || tag.equals("0304")) {
                if (!curButton.isOpen) {
                    topButtons.get("0202").setStatus(false);
                }
                if (isNew || !curButton.isOpen) {
                    curButton.changeStatus();
                }
            } else if (!tag.equals("0305") || !curButton.isOpen) {
                // 已开启的烘干不修改状态
                curButton.changeStatus();
            }
            // Massage's displayed state depends on the cleaning buttons, so it is redrawn after
            // either one changes.
            if (tag.equals("0303") || tag.equals("0304")) {
                topButtons.get("0202").showStatus();
            }
        } else {
            Toast.makeText(getActivity(), "操作失败, tag: " + tag, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When the given button is exclusive and currently open, every other exclusive button is set
     * off and massage is redrawn; a closed or non-exclusive button changes nothing. For example,
     * pressing drying while it is open turns both cleaning buttons off.
     */
    private void refreshExclusiveState(BluetoothButton currentButton) {
        if (exclusiveButtons.contains(currentButton)) {
            if (currentButton.isOpen) {
                for (BluetoothButton button : exclusiveButtons) {
                    if (button != currentButton) {
                        button.setStatus(false);
                    }
                }
                topButtons.get("0202").showStatus();
            }
        }
    }

    /**
     * Toggles a level setting and keeps activeBottomButton pointing at the single open one.
     * Pressing the active button closes it and clears the selection, while pressing another closes
     * the previous one and selects the new one. For example, with seat active, pressing water
     * temperature opens water, closes seat, turns add/reduce white on orange, and makes them act
     * on water temperature.
     */
    private void clickBottomButton(String tag) {
        if (!isReady()) {
            return;
        }
        // 获取实际操作的bottomButton
        BluetoothButton curButton = bottomButtons.get(tag);
        if (curButton == null) {
            Toast.makeText(getActivity(), "找不到该底部按钮对应的配置，tag:" + tag, Toast.LENGTH_SHORT).show();
            return;
        }
        curButton.changeStatus();

        // 如果当前记录的开启按钮不为空，则关闭之
        if (activeBottomButton != null) {
            activeBottomButton.setStatus(false);
            activeBottomButton = null;
        }

        // 如果当前按钮为开启状态，则记录到activeButton中
        if (curButton.isOpen) {
            activeBottomButton = curButton;
            levelBgRes = R.mipmap.orange_bg;
            levelTextColor = Color.parseColor("#FFFFFF");
        } else {
            activeBottomButton = null;
            levelBgRes = R.mipmap.stop_bg;
            levelTextColor = Color.parseColor("#707070");
        }
        layoutBtnAdd.setImageResource(levelBgRes);
        btnAdd.setTextColor(levelTextColor);
        btnReduce.setTextColor(levelTextColor);
    }

    /**
     * Adds each device whose name starts with "smart", in any letter case, to the list once. Each
     * row carries the remark stored in preferences under the device address, or an empty string if
     * none is stored.
     */
    BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
            String deviceName = bluetoothDevice.getName();
            if (deviceName != null && deviceName.toLowerCase().startsWith("smart")) {


                boolean added = false;
                // A linear search by address, so repeated advertisements from one device don't add
                // duplicate rows.
                for (BluetoothItem item : bluetoothItems) {
                    if (item.getDeviceId().equals(bluetoothDevice.getAddress())) {
                        added = true;
                        break;
                    }
                }
                if (!added) {
                    String deviceId = bluetoothDevice.getAddress();
                    String remark = PreferenceUtils.getString(getActivity(), deviceId, "");
                    BluetoothItem item = new BluetoothItem(remark, deviceName, deviceId);
                    bluetoothItems.add(item);
                    deviceListAdapter.notifyDataSetChanged();
                }

            }
        }
    };

    /**
     * Created together with the adapter on the first scan and cleared at the start of every scan.
     */
    List<BluetoothItem> bluetoothItems;
    DeviceListAdapter deviceListAdapter;

    /**
     * Stored by startBleScan and reused for stopping scans, for handing to the service and for
     * opening the GATT connection.
     */
    BluetoothAdapter bluetoothAdapter;
    /**
     * Non-null only between onServiceConnected and a disconnect; the Bluetooth key tests it to
     * choose between scanning and disconnecting.
     */
    BleService bleService;
    /**
     * Gate for every command. It needs a bound service and the initialized flag, and it shows a
     * toast naming whichever is missing.
     */
    private boolean isReady() {
        if (bleService == null) {
            Toast.makeText(getActivity(),  R.string.please_connect_bluetooth, Toast.LENGTH_SHORT).show();
            return false;
        } else if (!initialized) {
            Toast.makeText(getActivity(),  R.string.bluetooth_initialize_not_finished, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Registered in startBleScan and unregistered in disconnectBluetooth or onDestroy; setting it
     * to null after unregistering prevents a second unregister.
     */
    private BroadcastReceiver gattEventReceiver;

    // 连接到service的回调
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.d("kxbt", "onServiceConnected");
            // The binder is the service's local binder, so the service object is used directly
            // within this process.
            bleService = ((BleService.LocalBinder) iBinder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // The platform calls this when the service's process dies, not on unbind, so
            // disconnectBluetooth clears the field itself.
            bleService = null;
        }
    };

    /**
     * Checks BLE support and the presence of an adapter, and asks the user to enable Bluetooth if
     * it is off; onActivityResult calls back here on success. Otherwise it binds and starts
     * BleService, registers the event receiver, shows the device list and scans for up to 10 s.
     */
    private void startBleScan() {
        Log.d("kxbt", "scanBleDevice");
        if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(getActivity(), R.string.not_support_ble, Toast.LENGTH_SHORT).show();
            return;
        }
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(getActivity(), R.string.bluetooth_not_available, Toast.LENGTH_LONG).show();
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_CONNECT_BT);
        } else {
            Intent gattServiceIntent = new Intent(getActivity(), BleService.class);
            // Binding hands this fragment the service object; starting it as well keeps it running
            // apart from the binding.
            serviceBound = getActivity().bindService(gattServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            getActivity().startService(gattServiceIntent);

            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.eltetor.maintenance.ACTION_GATT_CONNECTED");
            intentFilter.addAction("com.eltetor.maintenance.ACTION_GATT_DISCONNECTED");
            intentFilter.addAction("com.eltetor.maintenance.ACTION_DATA_AVAILABLE");
            intentFilter.addAction("com.eltetor.maintenance.ACTION_CONNECTING_FAIL");
            intentFilter.addAction("com.eltetor.maintenance.ACTION_START_TO_COUNT_DOWN");
            gattEventReceiver = new BluetoothEventReceiver();
            // From API 33 a context-registered receiver takes an export flag;
            // RECEIVER_NOT_EXPORTED restricts delivery to broadcasts from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getActivity().registerReceiver(gattEventReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            else getActivity().registerReceiver(gattEventReceiver, intentFilter);

            // The adapter and its click handlers are built once, and later scans reuse them.
            if (deviceListAdapter == null) {
                bluetoothItems = new ArrayList<>();
                deviceListAdapter = new DeviceListAdapter(bluetoothItems);
                deviceListAdapter.setOnItemClickListener(new DeviceListAdapter.OnItemClickListener() {
                    @Override
                    public void onSelect(View view, int position) {
                        Toast.makeText(getActivity(), R.string.start_connecting, Toast.LENGTH_SHORT).show();
                        // Selecting a device ends the scan at once, without waiting for the 10 s
                        // stop message.
                        bluetoothAdapter.stopLeScan(leScanCallback);
                        String deviceId = bluetoothItems.get(position).getDeviceId();
                        String label = bluetoothItems.get(position).getRemark();
                        if (label == null || label.equals("")){
                            label = bluetoothItems.get(position).getName();
                        }
                        modifyLabel.setText("遥控(" + label + ")");
                        // 连接到蓝牙
                        bleService.targetDeviceAddress = deviceId;
                        BleService service = bleService;
                        service.bluetoothAdapter = bluetoothAdapter;
                        if (service.bluetoothAdapter == null) {
                            Log.d("kxbt", "BluetoothAdapter not initialized.");
                        } else if (TextUtils.isEmpty(deviceId)) {
                            Log.d("kxbt", "Unspecified address");
                        } else if (service.deviceAddress != null && deviceId.equals(service.deviceAddress)
                                && service.gatt != null) {
                            Log.d("kxbt", "Trying to use an existing mBluetoothGatt for connection.");
                            service.gatt.connect();
                        } else {
                            BluetoothDevice remoteDevice = service.bluetoothAdapter.getRemoteDevice(deviceId);
                            if (remoteDevice == null) {
                                Log.d("kxbt", "Device not found. Unable to connect.");
                            } else {
                                // From API 23, BluetoothDevice.TRANSPORT_LE forces a Low Energy
                                // link.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // autoConnect false asks for a direct connection attempt
                                    // instead of waiting for the device to come into range.
                                    service.gatt = remoteDevice.connectGatt(service, false, service.gattCallback, BluetoothDevice.TRANSPORT_LE);
                                } else {
                                    service.gatt = remoteDevice.connectGatt(service, false, service.gattCallback);
                                }
                                Log.d("kxbt", "Trying to create a new connection.");
                                service.deviceAddress = deviceId;
                                Log.d("kxbt", "BluetoothDeviceAddress is :" + service.deviceAddress);
                            }
                        }
                        // Dismissing, unlike cancelling, does not run the cancel listener, so the
                        // connection just started is not torn down.
                        scanDialog.dismiss();
                    }

                    @Override
                    public void onRemark(View view, int position) {
                        // Editing a remark updates the row, stores the text in preferences under
                        // the device address (the same key the scan callback reads), and refreshes
                        // the list.
                        String remark = bluetoothItems.get(position).getRemark();
                        RemarkDialog remarkDialog = new RemarkDialog(getActivity(), remark, new RemarkDialog.RemarkListener() {
                            @Override
                            public void onConfirm(String remark) {
                                bluetoothItems.get(position).setRemark(remark);
                                String deviceId = bluetoothItems.get(position).getDeviceId();
                                PreferenceUtils.putString(getActivity(), deviceId, remark);
                                deviceListAdapter.notifyDataSetChanged();
                            }
                        });
                        Window window = remarkDialog.getWindow();
                        // A transparent window background leaves the dialog's own layout to define
                        // its shape, and the dialog is centred on screen.
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.gravity = Gravity.CENTER;
                        window.setAttributes(lp);
                        remarkDialog.show();
                    }
                });
            }
            // Cleared on every scan, so devices found earlier must advertise again before they
            // reappear.
            bluetoothItems.clear();

            if (scanDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(true);
                // The builder is cancelable, so back or an outside touch cancels the list and
                // tears down the binding and receiver set up above.
                DialogInterface.OnCancelListener cancelListener = new DialogInterface
                        .OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Log.d("kxbt", "onCancel here here here");
                        disconnectBluetooth();
                    }
                };
                builder.setOnCancelListener(cancelListener);
                scanDialog = builder.create();
            }
            // The list layout is inflated anew each time and set after show(), and the scan starts
            // only once the dialog is visible.
            scanDialog.show();
            View dialogView = View.inflate(getActivity(), R.layout.dialog_bluetooth, null);
            RecyclerView recyclerView = dialogView.findViewById(R.id.recycler_view);
            recyclerView.setAdapter(deviceListAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            scanDialog.setContentView(dialogView);
            bluetoothAdapter.startLeScan(leScanCallback);

            if (handler != null) {
                // UiHandler stops the scan after 10000 ms; the null check covers a destroyed
                // fragment whose handler has been cleared.
                handler.sendMessageDelayed(handler.obtainMessage(MSG_WHAT_STOP_LESCAN), 10000);
            }
        }
    }

    /**
     * Sends a fixed frame to the device first, while the link still exists. It then stops
     * scanning, unregisters the receiver, disconnects and releases the service, unbinds, drops
     * every pending handler message, clears the check strings and resets all buttons. It also runs
     * on GATT disconnect, on connection failure, on a failed check and when the scan dialog is
     * cancelled.
     */
    private void disconnectBluetooth() {
        // 发送断开蓝牙的命令
        initialized = false;
        isNew = false;
        bleService.sendData(HexUtil.hexStringToBytes("FF027F81FE"));
        bluetoothAdapter.stopLeScan(leScanCallback);
        if (gattEventReceiver != null) {
            getActivity().unregisterReceiver(gattEventReceiver);
            gattEventReceiver = null;
        }
        bleService.disconnect();
        bleService.release();
        if (serviceBound) {
            getActivity().unbindService(serviceConnection);
            serviceBound = false;
        }
        bleService = null;

        // Removing all messages also cancels the staggered status reads and the 2 s countdown, so
        // a late message cannot mark a closed connection as initialized.
        handler.removeCallbacksAndMessages(null);
        Toast.makeText(getActivity(),  R.string.bluetooth_has_disconnected, Toast.LENGTH_SHORT).show();
        btnBluetooth.setImageResource(R.mipmap.icon_bluetooth);
        authSeed = null;
        authResponse = null;
        // 状态重置
        resetAllButtons();
    }

    private static final int REQUEST_CONNECT_BT = 1;
    /**
     * Only a successful enable request restarts the scan; a refused request leaves the fragment
     * disconnected.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CONNECT_BT:
                startBleScan();
        }
    }

    /**
     * Seed and response taken from the two check frames. The response is compared with an MD5 of
     * the seed, and both fields are cleared on disconnect.
     */
    private String authSeed;
    private String authResponse;

    /**
     * Releases the scan, receiver and binding like disconnectBluetooth, but sends nothing, leaves
     * the service's connection alone and touches no views. It then drops the handler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A scan still running is stopped here, because its stop message is removed below.
        if (bluetoothAdapter != null) {
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
        if (gattEventReceiver != null) {
            getActivity().unregisterReceiver(gattEventReceiver);
            gattEventReceiver = null;
        }
        if (serviceBound) {
            getActivity().unbindService(serviceConnection);
            serviceBound = false;
        }
        bleService = null;

        handler.removeCallbacksAndMessages(null);
        // From here on handler is null, which startBleScan checks before posting.
        handler = null;
    }

    /**
     * Handles the service's broadcasts, delivered on the main thread: connection state, data
     * frames and the countdown trigger.
     */
    final class BluetoothEventReceiver extends  BroadcastReceiver {
        private BluetoothEventReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;
            switch (action) {
                // Only the icon changes on connect; commands still wait for initialized.
                case "com.eltetor.maintenance.ACTION_GATT_CONNECTED": {
                    Toast.makeText(getActivity(),  R.string.bluetooth_has_connected, Toast.LENGTH_SHORT).show();
                    btnBluetooth.setImageResource(R.mipmap.icon_bluetooth_pressed);
                    break;
                }

                // A dropped link runs the full teardown, and that teardown shows its own
                // disconnect toast as well.
                case "com.eltetor.maintenance.ACTION_GATT_DISCONNECTED": {
                    Toast.makeText(getActivity(),  R.string.bluetooth_has_disconnected, Toast.LENGTH_SHORT).show();
                    disconnectBluetooth();
                    break;
                }

                case "com.eltetor.maintenance.ACTION_CONNECTING_FAIL": {
                    Toast.makeText(getActivity(), R.string.bluetooth_connect_fail, Toast.LENGTH_SHORT).show();
                    disconnectBluetooth();
                    break;
                }

                case "com.eltetor.maintenance.ACTION_DATA_AVAILABLE": {
                    // Frames arrive as hex strings and are told apart by their first six
                    // characters.
                    String frame = intent.getStringExtra("com.eltetor.maintenance.EXTRA_DATA");
                    if (frame.startsWith("FF0ABF")) {
                        // Seed frame: the 16 characters after the prefix are kept until the
                        // response frame arrives.
                        authSeed = frame.substring(6, 22);
                    } else if (frame.startsWith("FF11BE")) {
                        // Response frame: the 30 characters after the prefix. The 32-character MD5
                        // hex of the seed plus a fixed suffix is cut to its first 30 characters
                        // and compared ignoring case, so the library's lowercase output matches an
                        // uppercase frame.
                        authResponse = frame.substring(6, 36);
                        String calculated = org.apache.commons.codec.digest.DigestUtils.md5Hex(
                                authSeed + "AUTH_SALT_PLACEHOLDER");
                        String md5Str = calculated.substring(0, calculated.length() - 2);
                        Log.d("kxbt", "md5Str.sub length: " + md5Str.length());
                        if (authResponse.equalsIgnoreCase(md5Str)) {
                            // The device counts as new only once this acknowledgement is written
                            // successfully; then every button's isNew field is set to match. If
                            // the write fails nothing changes, and the later countdown marks the
                            // connection initialized as an older device.
                            if (bleService.sendData(HexUtil.hexStringToBytes("FF033E0041FE"))) {
                                initialized = true;
                                isNew = true;

                                for (BluetoothButton button : topButtons.values()) {
                                    button.isNew = isNew;
                                }
                                for (BluetoothButton button : bottomButtons.values()) {
                                    button.isNew = isNew;
                                }
                                Log.d("kxbt", "App->BT: 连接的是新设备，认证成功！App主动读取蓝牙状态");
                                // Schedules one read per known tag, one second apart (key i at i ×
                                // 1000 ms), so the device is queried in sequence rather than all
                                // at once.
                                if (initialized && isNew) {
                                    for (int i = 0; i < allButtonKeys.length; i++) {
                                        String tag = allButtonKeys[i];
                                        Message msg = handler.obtainMessage(MSG_WHAT_READ_STATUS, tag);
                                        handler.sendMessageDelayed(msg, i *  1000);
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(getActivity(),  R.string.bluetooth_check_fail, Toast.LENGTH_SHORT).show();
                            disconnectBluetooth();
                        }
                    } else if (frame.startsWith("FF059F") || frame.startsWith("FF05AF")) {
                        // FF059F frames are logged as answers to the app's reads and FF05AF frames
                        // as reports sent by the device itself; both are handled alike. For a
                        // frame such as "FF059F030301…", location is "0303" and status is "01".
                        boolean isPassiveQuery = frame.startsWith("FF059F");
                        String location = frame.substring("FF059F".length(), "FF059F".length() + 4);
                        String status = frame.substring("FF059F".length() + 4, "FF059F".length() + 6);
                        Log.d("btrefresh", "BT->App: (" + (isPassiveQuery ? "App主动读取" : "BT主动上报") + ")刷新状态(" + location + " : " + status + ")");
                        BluetoothButton topButton = topButtons.get(location);
                        // Top entries take the two-character status as is. Bottom entries take its
                        // last two characters parsed as a decimal level, so status "02" gives
                        // level 2. Unknown locations are only logged.
                        if (topButton != null) {
                            topButton.setStatus(status);
                            if (location.equals("0303")
                                    || location.equals("0304")) {
                                // 刷新按摩按钮状态
                                topButtons.get("0202").showStatus();
                            }
                        } else {
                            BluetoothButton bottomButton = bottomButtons.get(location);
                            if (bottomButton != null) {
                                int level = Integer.parseInt(status.substring(status.length() -2));
                                bottomButton.setLevel(level);
                            } else {
                                Log.d("kxbt", "找不到该按钮对应的配置，tag:" + location);
                            }
                        }
                    } else if (frame.equalsIgnoreCase("FF039E00A1FE")) {
                        // These two fixed acknowledgement frames are only logged and change no
                        // button state.
                        Log.d("kxbt", "App->BT: 写入成功");
                    } else if (frame.equalsIgnoreCase("FF039E01A2FE")) {
                        Log.d("kxbt", "App->BT: 写入出错");
                    }
                    break;
                }
                case "com.eltetor.maintenance.ACTION_START_TO_COUNT_DOWN": {
                    // Initialization completes 2 s after the service announces the countdown. If
                    // the check succeeded within those 2 s, isNew is already true and the
                    // older-device branch is skipped.
                    Message msg = handler.obtainMessage(MSG_WHAT_CONNECT_FINISH);
                    handler.sendMessageDelayed(msg, 2000);
                    break;
                }
            }
        }
    }
    /**
     * Message codes handled by UiHandler; the fragment posts each one with a delay.
     */
    private static final int MSG_WHAT_READ_STATUS = -1;
    private static final int MSG_WHAT_STOP_LESCAN = -2;
    private static final int MSG_WHAT_CONNECT_FINISH = -3;
    private static final int MSG_WHAT_CAN_OPERATE = -4;


    private Handler handler;
    /**
     * Runs delayed work on the main thread while holding the fragment only weakly, so queued
     * messages don't keep a destroyed fragment alive. A message whose fragment has been collected
     * is dropped.
     */
    static final class UiHandler extends Handler {
        private WeakReference<ControlFragment> fragmentRef;

        UiHandler(ControlFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final ControlFragment fragment = fragmentRef.get();
            if (fragment != null) {
                Log.d("btrefresh", "handleMessage msg.what: " + msg.what);
                if (msg.what == MSG_WHAT_READ_STATUS) {
                    // Reads are sent only for initialized new devices, so reads scheduled for an
                    // older device or before the check finishes do nothing.
                    if (!fragment.initialized || !fragment.isNew) {
                        return;
                    }
                    String location = (String) msg.obj;
                    Log.d("btrefresh", "readStatus location: " + location);
                    // The tag is looked up in the top buttons first and then in the bottom ones;
                    // unknown tags are skipped.
                    BluetoothButton button = fragment.topButtons.get(location);
                    if (button == null) {
                        button = fragment.bottomButtons.get(location);
                    }
                    if (button != null) {
                        String readCode = button.getReadCode();
                        fragment.bleService.sendData(HexUtil.hexStringToBytes(readCode));
                    }
                } else if (msg.what == MSG_WHAT_STOP_LESCAN) {
                    Log.d("kxbt", "stopLeScan");
                    // Posted 10 s after a scan starts.
                    fragment.bluetoothAdapter.stopLeScan(fragment.leScanCallback);
                } else if (msg.what == MSG_WHAT_CONNECT_FINISH) {
                    // Countdown end marks the connection usable. If the check has not made the
                    // device new by now, a toast announces initialization and every button is
                    // marked as an older device.
                    fragment.initialized = true;
                    if (!fragment.isNew) {
                        Toast.makeText(fragment.getActivity(), "初始化完毕", Toast.LENGTH_SHORT).show();
                        for (BluetoothButton button : fragment.topButtons.values()) {
                            button.isNew = fragment.isNew;
                        }
                        for (BluetoothButton button : fragment.bottomButtons.values()) {
                            button.isNew = fragment.isNew;
                        }
                        Log.d("kxbt", "连接的是旧设备");
                    }
                } else if (msg.what == MSG_WHAT_CAN_OPERATE) {
                    // Ends the 2 s massage lockout started by the 0204 command.
                    fragment.canOperate = true;
                }
            }
        }
    }
}
