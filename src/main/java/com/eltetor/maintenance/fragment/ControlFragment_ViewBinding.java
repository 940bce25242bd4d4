/*
 * Binds the views of a ControlFragment layout to the fragment's fields and sends clicks on
 * seventeen of them to the fragment's single onClick method. The constructor looks up each
 * required view by id in the source view and casts it to the field's type. For each clickable view
 * it also keeps the view in a private field and attaches a debounced listener. unbind must be
 * called once: it clears every fragment field, detaches every listener and drops its own view
 * references, and a second call throws.
 */
package com.eltetor.maintenance.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltetor.maintenance.R;

/**
 * Implements Butter Knife's Unbinder, so the binding is released through that interface's single
 * unbind call.
 */
public class ControlFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; its null value is how unbind detects a repeated
     * call.
     */
    private ControlFragment target;

    /**
     * Every lookup is required: if an id is missing from source, or the view found is of another
     * type, Butter Knife's Utils throws IllegalStateException with the quoted description in its
     * message, so a layout change fails here rather than later as a null field.
     */
    public ControlFragment_ViewBinding(final ControlFragment target, View source) {
        this.target = target;

        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        // btnStopDot is bound as a plain View with no cast, so any view type carrying this id is
        // accepted.
        target.btnStopDot = Utils.findRequiredView(source, R.id.btn_stop_dot, "field 'btnStopDot'");
        target.txtStop = Utils.findRequiredViewAsType(source, R.id.txt_stop, "field 'txtStop'", TextView.class);
        target.modifyLabel = Utils.findRequiredViewAsType(source, R.id.modify_label, "field 'modifyLabel'", TextView.class);

        View view;
        // The description names both the field and onClick because this view is a click source as
        // well as a field; the text only appears in the exception message.
        view = Utils.findRequiredView(source, R.id.btn_flush_water, "field 'btnFlushWater' and method 'onClick'");
        // castView checks the type apart from the lookup, so a view with this id that is not an
        // ImageButton fails with a message naming btnFlushWater.
        target.btnFlushWater = Utils.castView(view, R.id.btn_flush_water, "field 'btnFlushWater'", ImageButton.class);
        // The untyped reference is kept in this object rather than read back from the fragment,
        // because unbind nulls the fragment fields before it detaches listeners.
        flushWaterView = view;
        // Butter Knife's DebouncingOnClickListener ignores a click that arrives before the
        // previous click's re-enable step has run on the main thread, and that gate is shared by
        // every listener of this kind, so quick taps on two different buttons may deliver only the
        // first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                // Every listener forwards to the same target.onClick, so the fragment must tell
                // buttons apart by the view it receives; target here is the constructor's
                // parameter, captured by the anonymous class.
                target.onClick(v);
            }
        });

        // Each clickable block must also set its own private view field, since unbind calls
        // setOnClickListener on every one of them and would throw NullPointerException on one left
        // unset.
        view = Utils.findRequiredView(source, R.id.btn_open_cover, "field 'btnOpenCover' and method 'onClick'");
        target.btnOpenCover = Utils.castView(view, R.id.btn_open_cover, "field 'btnOpenCover'", ImageButton.class);
        openCoverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_open_loop, "field 'btnOpenLoop' and method 'onClick'");
        target.btnOpenLoop = Utils.castView(view, R.id.btn_open_loop, "field 'btnOpenLoop'", ImageButton.class);
        openLoopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_night_light, "field 'btnNightLight' and method 'onClick'");
        target.btnNightLight = Utils.castView(view, R.id.btn_night_light, "field 'btnNightLight'", ImageButton.class);
        nightLightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_haunch_clean, "field 'btnHaunchClean' and method 'onClick'");
        target.btnHaunchClean = Utils.castView(view, R.id.btn_haunch_clean, "field 'btnHaunchClean'", ImageButton.class);
        haunchCleanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_female_clean, "field 'btnFemaleClean' and method 'onClick'");
        target.btnFemaleClean = Utils.castView(view, R.id.btn_female_clean, "field 'btnFemaleClean'", ImageButton.class);
        femaleCleanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_drying, "field 'btnDrying' and method 'onClick'");
        target.btnDrying = Utils.castView(view, R.id.btn_drying, "field 'btnDrying'", ImageButton.class);
        dryingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_massage, "field 'btnMassage' and method 'onClick'");
        target.btnMassage = Utils.castView(view, R.id.btn_massage, "field 'btnMassage'", ImageButton.class);
        massageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_bluetooth, "field 'btnBluetooth' and method 'onClick'");
        target.btnBluetooth = Utils.castView(view, R.id.btn_bluetooth, "field 'btnBluetooth'", ImageButton.class);
        bluetoothView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        // btnReduce and btnAdd are cast to TextView rather than ImageButton, so their layout views
        // and fragment fields must be TextView or a subclass for castView to pass.
        view = Utils.findRequiredView(source, R.id.btn_reduce, "field 'btnReduce' and method 'onClick'");
        target.btnReduce = Utils.castView(view, R.id.btn_reduce, "field 'btnReduce'", TextView.class);
        reduceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onClick'");
        target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", TextView.class);
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        // The seat, water and wind temperature buttons are each followed by three level images
        // that get no listener, so clicks on those images never reach onClick through this class.
        view = Utils.findRequiredView(source, R.id.btn_seat_temperature, "field 'btnSeatTemperature' and method 'onClick'");
        target.btnSeatTemperature = Utils.castView(view, R.id.btn_seat_temperature, "field 'btnSeatTemperature'", ImageButton.class);
        seatTemperatureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        // Bound only as fields; all three ids are required, so the layout must contain each of
        // them.
        target.imgSeatTemperatureLevel1 =
                Utils.findRequiredViewAsType(source, R.id.img_seat_temperature_level_1, "field 'imgSeatTemperatureLevel1'",
                        ImageView.class);
        target.imgSeatTemperatureLevel2 =
                Utils.findRequiredViewAsType(source, R.id.img_seat_temperature_level_2, "field 'imgSeatTemperatureLevel2'",
                        ImageView.class);
        target.imgSeatTemperatureLevel3 =
                Utils.findRequiredViewAsType(source, R.id.img_seat_temperature_level_3, "field 'imgSeatTemperatureLevel3'",
                        ImageView.class);

        view = Utils.findRequiredView(source, R.id.btn_water_temperature, "field 'btnWaterTemperature' and method 'onClick'");
        target.btnWaterTemperature = Utils.castView(view, R.id.btn_water_temperature, "field 'btnWaterTemperature'",
                ImageButton.class);
        waterTemperatureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        target.imgWaterTemperatureLevel1 =
                Utils.findRequiredViewAsType(source, R.id.img_water_temperature_level_1, "field 'imgWaterTemperatureLevel1'",
                        ImageView.class);
        target.imgWaterTemperatureLevel2 =
                Utils.findRequiredViewAsType(source, R.id.img_water_temperature_level_2, "field 'imgWaterTemperatureLevel2'",
                        ImageView.class);
        target.imgWaterTemperatureLevel3 =
                Utils.findRequiredViewAsType(source, R.id.img_water_temperature_level_3, "field 'imgWaterTemperatureLevel3'",
                        ImageView.class);

        view = Utils.findRequiredView(source, R.id.btn_wind_temperature, "field 'btnWindTemperature' and method 'onClick'");
        target.btnWindTemperature = Utils.castView(view, R.id.btn_wind_temperature, "field 'btnWindTemperature'", ImageButton.class);
        windTemperatureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        target.imgWindTemperatureLevel1 =
                Utils.findRequiredViewAsType(source, R.id.img_wind_temperature_level_1, "field 'imgWindTemperatureLevel1'",
                        ImageView.class);
        target.imgWindTemperatureLevel2 =
                Utils.findRequiredViewAsType(source, R.id.img_wind_temperature_level_2, "field 'imgWindTemperatureLevel2'",
                        ImageView.class);
        target.imgWindTemperatureLevel3 =
                Utils.findRequiredViewAsType(source, R.id.img_wind_temperature_level_3, "field 'imgWindTemperatureLevel3'",
                        ImageView.class);

        view = Utils.findRequiredView(source, R.id.btn_water_pressure, "field 'btnWaterPressure' and method 'onClick'");
        target.btnWaterPressure = Utils.castView(view, R.id.btn_water_pressure, "field 'btnWaterPressure'", ImageButton.class);
        waterPressureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        target.imgWaterPressureLevel1 =
                Utils.findRequiredViewAsType(source, R.id.img_water_pressure_level_1, "field 'imgWaterPressureLevel1'",
                        ImageView.class);
        target.imgWaterPressureLevel2 =
                Utils.findRequiredViewAsType(source, R.id.img_water_pressure_level_2, "field 'imgWaterPressureLevel2'",
                        ImageView.class);
        target.imgWaterPressureLevel3 =
                Utils.findRequiredViewAsType(source, R.id.img_water_pressure_level_3, "field 'imgWaterPressureLevel3'",
                        ImageView.class);
        // Water pressure has four level images against three for each temperature setting, so its
        // ids and fields run one further.
        target.imgWaterPressureLevel4 =
                Utils.findRequiredViewAsType(source, R.id.img_water_pressure_level_4, "field 'imgWaterPressureLevel4'",
                        ImageView.class);

        view = Utils.findRequiredView(source, R.id.btn_check, "field 'btnCheck' and method 'onClick'");
        target.btnCheck = Utils.castView(view, R.id.btn_check, "field 'btnCheck'", ImageButton.class);
        checkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_stop, "field 'btnStop' and method 'onClick'");
        // btnStop is cast to ImageView rather than ImageButton; since ImageButton extends
        // ImageView, either kind of layout element passes this cast.
        target.btnStop = Utils.castView(view, R.id.btn_stop, "field 'btnStop'", ImageView.class);
        stopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        // layoutBtnAdd is bound last and gets no listener from this class.
        target.layoutBtnAdd = Utils.findRequiredViewAsType(source, R.id.layout_btn_add, "field 'layoutBtnAdd'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Read into a local so the fragment's fields can still be cleared after this.target is set
        // to null.
        ControlFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing this.target first marks the binding released, so any later unbind call throws
        // above.
        this.target = null;
        // All 35 fragment fields set in the constructor are nulled here, so the fragment holds no
        // view references afterwards; a field added to the constructor needs a matching line here.
        target.scrollView = null;
        target.btnStopDot = null;
        target.txtStop = null;
        target.modifyLabel = null;
        target.btnFlushWater = null;
        target.btnOpenCover = null;
        target.btnOpenLoop = null;
        target.btnNightLight = null;
        target.btnHaunchClean = null;
        target.btnFemaleClean = null;
        target.btnDrying = null;
        target.btnMassage = null;
        target.btnBluetooth = null;
        target.btnReduce = null;
        target.btnAdd = null;
        target.btnSeatTemperature = null;
        target.imgSeatTemperatureLevel1 = null;
        target.imgSeatTemperatureLevel2 = null;
        target.imgSeatTemperatureLevel3 = null;
        target.btnWaterTemperature = null;
        target.imgWaterTemperatureLevel1 = null;
        target.imgWaterTemperatureLevel2 = null;
        target.imgWaterTemperatureLevel3 = null;
        target.btnWindTemperature = null;
        target.imgWindTemperatureLevel1 = null;
        target.imgWindTemperatureLevel2 = null;
        target.imgWindTemperatureLevel3 = null;
        target.btnWaterPressure = null;
        target.imgWaterPressureLevel1 = null;
        target.imgWaterPressureLevel2 = null;
        target.imgWaterPressureLevel3 = null;
        target.imgWaterPressureLevel4 = null;
        target.btnCheck = null;
        target.btnStop = null;
        target.layoutBtnAdd = null;

        // The listeners hold the constructor's target parameter, not this.target, so clearing the
        // field above does not stop clicks reaching the fragment; removing each listener does.
        flushWaterView.setOnClickListener(null);
        // Dropping each stored view as well leaves this binding object holding no views after
        // unbind.
        flushWaterView = null;
        openCoverView.setOnClickListener(null);
        openCoverView = null;
        openLoopView.setOnClickListener(null);
        openLoopView = null;
        nightLightView.setOnClickListener(null);
        nightLightView = null;
        haunchCleanView.setOnClickListener(null);
        haunchCleanView = null;
        femaleCleanView.setOnClickListener(null);
        femaleCleanView = null;
        dryingView.setOnClickListener(null);
        dryingView = null;
        massageView.setOnClickListener(null);
        massageView = null;
        bluetoothView.setOnClickListener(null);
        bluetoothView = null;
        reduceView.setOnClickListener(null);
        reduceView = null;
        addView.setOnClickListener(null);
        addView = null;
        seatTemperatureView.setOnClickListener(null);
        seatTemperatureView = null;
        waterTemperatureView.setOnClickListener(null);
        waterTemperatureView = null;
        windTemperatureView.setOnClickListener(null);
        windTemperatureView = null;
        waterPressureView.setOnClickListener(null);
        waterPressureView = null;
        checkView.setOnClickListener(null);
        checkView = null;
        stopView.setOnClickListener(null);
        stopView = null;
    }

    /**
     * Clickable views stored by the constructor so unbind can detach their listeners; each is
     * non-null between construction and unbind.
     */
    private View flushWaterView;
    private View openCoverView;
    private View openLoopView;
    private View nightLightView;
    private View haunchCleanView;
    private View femaleCleanView;
    private View dryingView;
    private View massageView;
    private View bluetoothView;
    private View reduceView;
    private View addView;
    private View seatTemperatureView;
    private View waterTemperatureView;
    private View windTemperatureView;
    private View waterPressureView;
    private View checkView;
    private View stopView;
}
