/*
 * Wraps one on-screen device control: an image button with open and close images, an on/off flag,
 * and, for level controls, a row of indicator images with a current level. The status and level
 * methods update these fields and redraw the images. The four code getters build the command to
 * send, through FrameBuilder when isNew is set and from stored codes otherwise. Location strings
 * select special cases: 0202 follows its related buttons, 0300 never toggles, 0100 maps lit lamps
 * to levels, and 0000, 0001 and 0002 allow level 0.
 */
package com.eltetor.maintenance.bean;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.bluetooth.FrameBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 各种按钮的封装类
 */
public class BluetoothButton {
    /**
     * True by default, so the code getters use FrameBuilder unless a caller clears it.
     */
    public boolean isNew = true;
    public ImageButton imageButton; //按钮组件
    public int imgOpen; //打开时显示的图片
    public int imgClose; //关闭时显示的图片
    public String deviceCode; //开关指令
    public String location; //设备的位置
    public boolean isOpen; //设备的打开状态
    public boolean isLevelBtn; //是否为档位调节控制器
    public int curLevel; //当前所处档位
    public String[] levelCode; //各档位的指令
    public ImageView[] viewList; //灯图片列表
    /**
     * Created on the first addRelativeButton call; isRelativeBtnOpen reads it for the 0202 display
     * rule.
     */
    public List<BluetoothButton> mRelativeBtnList;


    public BluetoothButton(ImageButton button, final int imgOpen, final int imgClose, String deviceCode, String location, boolean isOpen,
                           boolean isLevelBtn, int curLevel, String[] levelCode, ImageView[] viewList) {
        this.imageButton = button;
        this.location = location;
        if (this.imageButton != null) {
            this.imageButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Keeps parent views such as a scroll container from taking over the gesture
                    // while the finger is on the button.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // Pressing shrinks the button to 90 percent and shows the open image;
                    // releasing restores the size and shows the close image, except for 0303, 0304
                    // and 0305, whose images stay as they are.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        imageButton.setScaleX(0.9f);
                        imageButton.setScaleY(0.9f);
                        if (canCloseBySelf()) {
                            imageButton.setImageResource(imgOpen);
                        }

                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        imageButton.setScaleX(1);
                        imageButton.setScaleY(1);
                        if (canCloseBySelf()) {
                            imageButton.setImageResource(imgClose);
                        }
                    }
                    // Returning false leaves the event unconsumed, so the button's normal click
                    // handling still runs.
                    return false;
                }
            });
        }


        this.imgOpen = imgOpen;
        this.imgClose = imgClose;
        this.deviceCode = deviceCode;
        this.isOpen = isOpen;
        this.isLevelBtn = isLevelBtn;
        this.curLevel = curLevel;
        this.levelCode = levelCode;
        this.viewList = viewList;


    }

    /****关联按钮****/
    public void addRelativeButton(BluetoothButton button){
        if (mRelativeBtnList ==null){
            mRelativeBtnList = new ArrayList<>();
        }
        // contains uses equals, which this class does not override, so only the very same instance
        // counts as a duplicate.
        if (mRelativeBtnList.contains(button)){
            return;
        }
        mRelativeBtnList.add(button);
    }
    //是否有开着的关联按钮，没有关联按钮时返回true
    public boolean isRelativeBtnOpen(){
        // With no related buttons this returns true, so a 0202 button then behaves like any other;
        // otherwise it is true as soon as one related button is open.
        if (mRelativeBtnList == null || mRelativeBtnList.size() == 0){
            return true;
        }
        boolean result = false;

        for (BluetoothButton button:mRelativeBtnList){
            if (button.isOpen){
                result = true;
                break;
            }
        }
          return result;
    }


    /**
     * 更新页面时显示按钮状态。可根据id和isOpen显示图片
     */
    public void showStatus() {
        if (imageButton != null) {
            //0202 的按钮受关联按钮影响，关联按钮都关闭时显示关闭
            boolean canOpen =!(location.equals("0202") && !isRelativeBtnOpen());

            Log.d("kxbt", "showStatus location: "+location+"; isOpen: "+isOpen);
            // When canOpen is false the close image is shown even if isOpen is true; isOpen itself
            // is not changed.
            if (canOpen) {
                imageButton.setImageResource(isOpen ? imgOpen : imgClose);
            } else {
                imageButton.setImageResource(imgClose);
            }
        }
    }

    /**
     * 设置当前状态
     *
     * @param value 设置返回值 00为关闭 01为打开
     */
    public void setStatus(String value) {
        if (isLevelBtn) {
            Log.d("kxbt", "setStatus wrong: it is a level btn, location: "+location);
        } else {
            // Only 00 and 01 change isOpen; any other value is logged and ignored, and level
            // buttons ignore every value.
            if (value.equals("00")) {
                isOpen = false;
                if (imageButton != null) {
                    imageButton.setImageResource(imgClose);
                }
            } else if (value.equals("01")) {
                isOpen = true;
                if (imageButton != null) {
                    //0202 的按钮受关联按钮影响
                    boolean canOpen =!(location.equals("0202") && !isRelativeBtnOpen());
                    imageButton.setImageResource(canOpen ? imgOpen : imgClose);
                }
            } else {
                Log.d("kxbt", "错误的设置状态 value为："+value);
            }
        }
    }

    /**
     * 以Boolean值设置此按钮的状态
     *
     * @param value Boolean值
     */
    public void setStatus(boolean value) {
        // Unlike the string form, this also runs for level buttons and skips the 0202
        // related-button rule.
        isOpen = value;
        if (imageButton != null){
            if (value) {
                imageButton.setImageResource(imgOpen);
            } else {
                imageButton.setImageResource(imgClose);
            }
        }

    }

    /**
     * 直接修改当前的档位
     * @param value 档位值
     */
    public void setLevel(int value) {

        // Worked example of the lamp conversion: 0 lamps gives level 1, 3 lamps gives ceil(1.5) +
        // 1 = 3, and 4 lamps gives 2 + 1 = 3.
        if (location.equals("0100")) {
            //亮的灯数一半向上取整 +1得到档位数
            value = (int) Math.ceil(value / 2.0f) + 1;
        }
        Log.d("btrefresh", "setLevel value: "+value);
        // Values above the indicator count are clamped, so 7 with five indicators becomes 5.
        if (value > viewList.length) {
            value = viewList.length;
            Log.d("btrefresh", "out of limit for: "+location);
        }
        if (isLevelBtn) {
            curLevel = value;
            // The first curLevel indicators are set on and the rest off, so level 0 turns every
            // indicator off.
            for (int i = 0; i < curLevel; i++) {
                viewList[i].setImageResource(R.mipmap.icon_level_on);
            }
            for (int i = curLevel; i < viewList.length; i++) {
                viewList[i].setImageResource(R.mipmap.icon_level_off);
            }
        } else {
            Log.d("kxbt", "setLevel wrong: it is not a level btn, location: "+location);
        }
    }

    /**
     * 直接修改当前状态
     */
    public void changeStatus() {
        // 0300 keeps its state, which matches getWriteCode always sending 01 for it.
        if (location.equals("0300")){//0300 不切换状态
            return;
        }
        isOpen = !isOpen;
        if (imageButton != null){
            if (isOpen) {
                imageButton.setImageResource(imgOpen);
            } else {
                imageButton.setImageResource(imgClose);
            }
        }

    }

    public void addLevel() {
        if (!isLevelBtn) {
            Log.d("kxbt", "this is not level button");
            return;
        }
        curLevel += 1;
        if (curLevel > viewList.length) {
            curLevel = viewList.length;
        }
        Log.d("kxbt", "addLevel curLevel: "+curLevel);
        for (int i = 0; i < curLevel; i++) {
            viewList[i].setImageResource(R.mipmap.icon_level_on);
        }
        for (int i = curLevel; i < viewList.length; i++) {
            viewList[i].setImageResource(R.mipmap.icon_level_off);
        }

    }

    public void reduceLevel() {
        if (!isLevelBtn) {
            Log.d("kxbt", "this is not level button");
            return;
        }
        curLevel -= 1;
        //对于有0档的，档位最低为0档，其余的为1档
        if (hasZeroLevel()) {
            if (curLevel < 0) {
                curLevel = 0;
            }
        } else {
            if (curLevel < 1) {
                curLevel = 1;
            }
        }
        Log.d("kxbt", "reduceLevel curLevel: "+curLevel);
        for (int i = 0; i < curLevel; i++) {
            viewList[i].setImageResource(R.mipmap.icon_level_on);
        }
        for (int i = curLevel; i < viewList.length; i++) {
            viewList[i].setImageResource(R.mipmap.icon_level_off);
        }


    }

    //下面的四个方法返回要发送的指令
    //isNew为true 则按新格式生成指令，否则使用旧的指令

    /***
     * 得到开关方法
     * @return 开关指令
     */
    public String getWriteCode(){
        // New format: the value is the opposite of the current state, 00 when open and 01 when
        // closed, so the command asks for the other state; 0300 always sends 01.
        if (isNew) {
            String value;
            if (location.equals("0300")) {
                value = "01";
            } else {
                value = isOpen ? "00" : "01";
            }
            return FrameBuilder.buildFrame("1e", location, value);
        } else {
            // Old format: 0202 picks one of two fixed codes by its state, and every other location
            // sends its stored deviceCode unchanged.
            if (location.equals("0202")) {
                return isOpen ? "88016709A818" : "88015709A808";
            } else {
                return deviceCode;
            }
        }
    }
    /***
     * 得到读取方法
     * @return 读取指令
     */
    public String getReadCode(){
        if (isNew) {
            return FrameBuilder.buildFrame("1f", location, "");
        } else {
            // Old-format buttons have no read command, so callers get null.
            return null;
        }

    }

    public String getAddLevelCode() {
        int next_level = curLevel + 1;

        // Null means the level is already at the top, for example curLevel 5 with five indicators.
        if (next_level > viewList.length) {  //越界
            return null;
        }
        if (isNew) {
            // Worked example of the conversion back to lamps: (level - 1) * 2, so level 3 becomes
            // 4 and the value sent is 04.
            if (location.equals("0100")){
                //档位换算回亮的灯数
                next_level--;
                next_level *= 2;
            }
            return FrameBuilder.buildFrame("1e", location, "0"+next_level);
        } else {
            // Old format: levelCode is indexed by the next level for the zero-level locations and
            // by the next level minus one for all others.
            if (hasZeroLevel()) {
                return levelCode[next_level];
            }
            return levelCode[next_level - 1]; // 其余都从1档开始
        }
    }

    public String getReduceLevelCode() {
        int next_level = curLevel - 1;

        // Null means the level is already at its floor: 0 for the zero-level locations and 1 for
        // the rest.
        if (hasZeroLevel()) {
            if (next_level < 0) {
                return null;
            }

        } else {
            if (next_level < 1) {
                return null;
            }
        }
        if (isNew) {
            if (location.equals("0100")){
                //档位换算回亮的灯数
                next_level--;
                next_level *= 2;
            }
            return FrameBuilder.buildFrame("1e", location, "0"+next_level);
        } else {
            if (hasZeroLevel()) {
                return levelCode[next_level];
            }
            return levelCode[next_level - 1];
        }
    }

    /**
     * Location is compared with equals, so it must not be null for this or any other location
     * check.
     */
    private boolean hasZeroLevel() { //有0档的按钮
        return location.equals("0001") || location.equals("0002") || location.equals("0000");
    }
    private boolean canCloseBySelf() {
        return !location.equals("0303") && !location.equals("0304") && !location.equals("0305"); //除了0303、0304、0305，其余的按钮按下时切换图片
    }
}
