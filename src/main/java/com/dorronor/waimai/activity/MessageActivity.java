package com.dorronor.waimai.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The user's messages. Shell: issue 9 fills it. */
public class MessageActivity extends AppCompatActivity {
}
