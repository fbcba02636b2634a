package com.dorronor.waimai.activity;

import androidx.appcompat.app.AppCompatActivity;

/** Takeaway search. Shell: issue 8 fills it. */
public class NewSearchActivity extends AppCompatActivity {
}
