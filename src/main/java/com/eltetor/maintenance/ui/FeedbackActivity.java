/*
 * Collects a feedback text of at most 200 display units and sends it to the server. initData
 * attaches a watcher that counts ASCII characters as half a unit and all others as one. It updates
 * the counter label and undoes any edit that pushes the rounded total past 200. A tap on the
 * commit button trims the text, signs it with CommonUtils.md5Sign and calls submitFeedback off the
 * main thread. A reply with code 0 swaps the edit area and button for the confirmation layout,
 * which initView hides at start.
 */
package com.eltetor.maintenance.ui;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import rx.Observable;
import rx.Subscriber;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.base.BaseActivity1;
import com.eltetor.maintenance.bean.EmptyBean;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.service.MaintenanceApi;
import com.eltetor.maintenance.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity1 {
    //标题栏图标
    @BindView(R.id.btn_return)
    ConstraintLayout btnReturn;

    //编辑框
    @BindView(R.id.txt_feedback)
    EditText txtFeedback;
    //编辑框已输入字数显示
    @BindView(R.id.feedback_words_num)
    TextView feedbackWordsNum;
    //编辑中文本框
    @BindView(R.id.layout_edit)
    ConstraintLayout layoutEdit;

    //确认按钮
    @BindView(R.id.btn_commit)
    Button btnCommit;
    //反馈返回信息文本框
    @BindView(R.id.layout_feedback_return)
    ConstraintLayout layoutFeedbackReturn;

    /**
     * Both bound buttons arrive in this one handler, and the view id picks the action.
     */
    @OnClick({R.id.btn_return, R.id.btn_commit})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btn_return:
                finish();
                break;

            case R.id.btn_commit:
                // Because the text is trimmed, input made only of spaces or line breaks counts as
                // empty and is not sent.
                String feedback = txtFeedback.getText().toString().trim();
                //判断用户是否输入内容
                if(feedback.equals("")){
                    Toast.makeText(this, R.string.please_input_feedback, Toast.LENGTH_SHORT).show();
                }else{
                    //调用api发送反馈
                    MaintenanceApi apiService = ApiClientProvider.getApiService();
                    Map<String, String> param = new HashMap<>();
                    param.put("content", feedback);
                    // The signature covers exactly this map, which holds only the trimmed content
                    // under the key content, so the string passed to submitFeedback must be the
                    // same one that was signed.
                    String sign = CommonUtils.md5Sign(param);
                    // The request runs on the io scheduler and the callbacks on the main thread,
                    // so onNext may change view visibility directly.
                    Observable<ResultBean<EmptyBean>> observable = apiService.submitFeedback(sign, feedback)
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                    Subscriber<ResultBean<EmptyBean>> observer = new Subscriber<ResultBean<EmptyBean>>() {
                        @Override
                        public void onNext(ResultBean<EmptyBean> resultBean) {
                            // Code 0 is success: the button and editor are made invisible and the
                            // confirmation layout shown, so the form cannot be tapped again on
                            // this screen. Any other code shows the server's message and leaves
                            // the form as it was.
                            if(resultBean.getCode()==0){
                                btnCommit.setVisibility(View.INVISIBLE);
                                layoutEdit.setVisibility(View.INVISIBLE);
                                layoutFeedbackReturn.setVisibility(View.VISIBLE);
                            }else{
                                Toast.makeText(FeedbackActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }
                    };
                    observable.subscribe(observer);
                }

                break;

            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        //预先设为不可见
        layoutFeedbackReturn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {
        //监听输入文本框，判断当前输入字数
        txtFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //计算此时在输入框内显示字数
                double textLength = 0;
                for(int i=0; i < s.length();i++){
                    char c = s.charAt(i);
                    // Only chars 1 to 126 count as half. Char 0, char 127 and each non-ASCII char
                    // count as one, and since the loop walks UTF-16 chars, a character stored as a
                    // surrogate pair counts as two.
                    if((c<127) && (c>0)){   //所有英文字母均转换为半角的模式
                        textLength+=0.5;
                    }else{  //文中文对应两个字节，显示宽度应为2
                        textLength++;
                    }
                }
                int textLengthRounded = (int)Math.round(textLength);
                if(textLengthRounded > 200){
                    // Keeps the characters before and after the insertion, so the whole insertion
                    // that pushed the count past 200 is dropped, not just its excess.
                    s = TextUtils.concat(s.subSequence(0, start), s.subSequence(start + count, s.length()));
                    // setText calls this watcher again with the shorter text, which writes the
                    // counter.
                    txtFeedback.setText(s);
                    Editable spannable = txtFeedback.getText();
                    // setText moves the cursor to the start, so it is put back at the edit point.
                    Selection.setSelection(spannable, start);
                }else {
                    // The label shows the rounded count over the limit, for example 2/200 for
                    // "abc".
                    feedbackWordsNum.setText(textLengthRounded+"/200");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void initWindow() {

    }


}
