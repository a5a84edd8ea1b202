/*
 * Edits four lifestyle-habit texts and returns them by broadcast rather than an activity result.
 * On save, the trimmed texts go into a HashMap under "map", with "index" 10, on a
 * Constants.MyInfo_settingACTION intent, and the screen then closes. A receiver of that action has
 * to read the index to know which setting the map belongs to. Earlier values are loaded from the
 * "habit" extra when it is present.
 */
package com.bs.cloud.activity.app.my.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.util.FilterEmoji;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.HashMap;

/**
 * 生活习惯：编辑运动、饮酒、吸烟、饮食习惯（已填过的从 "habit" 带入）。保存时以设置广播（index 10，
 * "map" 为四项习惯）交回个人信息页。
 */
public class MyInfoHabitActivity extends BaseActivity {
    EditText etExercise, etDrinking, etSmoking, etDiet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info_habit);
        // findView runs before the extra is read because the next lines write into the boxes it
        // looks up.
        findView();
        UserInfoVo habit = (UserInfoVo) getIntent().getSerializableExtra("habit");
        if (habit != null) {
            etExercise.setText(habit.exerciseHabits);
            etDrinking.setText(habit.drinkingHabits);
            etSmoking.setText(habit.smokingHabits);
            etDiet.setText(habit.dietHabits);
        }
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("生活习惯");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }
        });
        getRight("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        etExercise = (EditText) findViewById(R.id.etHabitExercise);
        etDrinking = (EditText) findViewById(R.id.etHabitDrinking);
        etSmoking = (EditText) findViewById(R.id.etHabitSmoking);
        etDiet = (EditText) findViewById(R.id.etHabitDiet);
        // Each of the four boxes gets its own FilterEmoji watcher bound to that box.
        for (EditText et : new EditText[]{etExercise, etDrinking, etSmoking, etDiet}) {
            et.addTextChangedListener(new FilterEmoji(et, baseContext));
        }
    }

    private void save() {
        HashMap<String, String> map = new HashMap<>();
        // Keys match the UserInfoVo field names, and an empty box is sent as an empty string
        // rather than left out, so the map always holds all four keys.
        map.put("exerciseHabits", etExercise.getText().toString().trim());
        map.put("drinkingHabits", etDrinking.getText().toString().trim());
        map.put("smokingHabits", etSmoking.getText().toString().trim());
        map.put("dietHabits", etDiet.getText().toString().trim());
        Intent intent = new Intent(Constants.MyInfo_settingACTION);
        intent.putExtra("index", 10);
        intent.putExtra("map", map);
        // The broadcast is sent before finish, so the result is delivered whether or not the
        // previous screen resumes first.
        sendBroadcast(intent);
        hideKeyboard();
        finish();
    }
}
