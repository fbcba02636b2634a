package com.dorronor.shequ.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The user's settings. Shell: issue 9 fills it. */
public class PersonalActivity extends AppCompatActivity {
}
