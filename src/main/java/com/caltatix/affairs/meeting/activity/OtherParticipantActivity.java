/*
 * Collects one extra participant's details in a form and returns them to the activity that started
 * it as a Person result. initView sizes the layout through ViewUtil and registers the reset and
 * save buttons with addOnClickListener, so their taps reach click. Reset empties every input. Save
 * checks the three required fields in order, builds the Person from the five text fields and
 * returns it under the "person" extra with RESULT_OK before finishing.
 */
package com.caltatix.affairs.meeting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.BaseActivity;
import com.caltatix.affairs.common.mode.Person;
import com.caltatix.affairs.common.view.TextEditView;
import com.caltatix.affairs.util.MyLog;
import com.caltatix.affairs.util.ViewUtil;

/**
 * 其他参会人
 */
public class OtherParticipantActivity extends BaseActivity {

    TextEditView name;
    TextEditView id_number;
    TextEditView phone;
    TextEditView email;
    TextEditView number_plate;
    CheckBox checkBox;

    /**
     * The view fields must be assigned here before click can run, because click reads these views
     * directly and they stay null until assigned.
     */
    @Override
    protected void initView() {
        RelativeLayout totalRl = findViewById(R.id.total_rl);
        ViewUtil.setViewLayoutParam(totalRl, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 30, 0, 30, 30);
        ViewUtil.setViewPadding(totalRl, 20, 20, 20, 20);
        name = findViewById(R.id.name);
        id_number = findViewById(R.id.id_number);
        phone = findViewById(R.id.phone);
        email = findViewById(R.id.email);
        number_plate = findViewById(R.id.number_plate);
        checkBox = findViewById(R.id.checkbox);
        ViewUtil.setViewLayoutParam(checkBox, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 20, 0, 0, 0);
        ViewUtil.setTextSize(checkBox, 28);

        View bottomRl = findViewById(R.id.bottom_rl);
        ViewUtil.setViewLayoutParam(bottomRl, ViewGroup.LayoutParams.MATCH_PARENT,
                100, 0, 0, 0, 0);

        Button reset = findViewById(R.id.reset);
        ViewUtil.setViewLayoutParam(reset, 300, 60, 0, 0, 40, 0);
        ViewUtil.setTextSize(reset, 30);
        addOnClickListener(reset);

        Button save = findViewById(R.id.save);
        ViewUtil.setViewLayoutParam(save, 300, 60, 0, 0, 0, 40);
        ViewUtil.setTextSize(save, 30);
        addOnClickListener(save);
    }

    @Override
    protected void click(View view) {
        switch (view.getId()) {
            // Clears the five text inputs and unchecks the box, leaving the screen open for new
            // input.
            case R.id.reset:
                name.setText("");
                id_number.setText("");
                phone.setText("");
                email.setText("");
                number_plate.setText("");
                checkBox.setChecked(false);
                break;

            // Name, id number and phone are required and are checked in that order. The first
            // empty one shows its own message and stops the save, so with both name and phone
            // blank only the name message appears. Email and number plate may be empty.
            case R.id.save:
                String nameStr = name.getText();
                // TextUtils.isEmpty treats both null and "" as empty.
                if (TextUtils.isEmpty(nameStr)) {
                    toast(getString(R.string.name_is_null));
                    return;
                }
                String idNumber = id_number.getText();
                if (TextUtils.isEmpty(idNumber)) {
                    toast(getString(R.string.id_number_is_null));
                    return;
                }
                String phoneStr = phone.getText();
                if (TextUtils.isEmpty(phoneStr)) {
                    toast(getString(R.string.phone_is_null));
                    return;
                }
                String emailStr = email.getText();
                String numberPlateStr = number_plate.getText();
                // The checkbox state is read and logged here, while the Person below is filled
                // from the text fields only.
                boolean send = checkBox.isChecked();

                MyLog.d("name = " + nameStr);
                MyLog.d("idNumberStr = " + idNumber);
                MyLog.d("phoneStr = " + phoneStr);
                MyLog.d("emailStr = " + emailStr);
                MyLog.d("numberPlateStr = " + numberPlateStr);
                MyLog.d("send = " + send);

                Person person = new Person();
                person.setName(nameStr);
                person.setPhone(phoneStr);
                person.setIdNumber(idNumber);
                person.setEmail(emailStr);
                person.setNumberPlate(numberPlateStr);

                // The caller reads the Person from this intent under the "person" key, and
                // finishing right after setResult delivers it.
                Intent intent = new Intent();
                intent.putExtra("person", person);
                MyLog.d("返回数据：" + person);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected boolean showBack() {
        return true;
    }

    @Override
    protected boolean showHelp() {
        return false;
    }

    @Override
    protected String title() {
        return getString(R.string.other_participant);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_other_participants;
    }

    /**
     * Left empty because this screen sends no handler messages.
     */
    @Override
    protected void handleMsg(Message msg) {

    }
}
