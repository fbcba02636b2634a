package com.dorronor.waimai.activity;

import androidx.appcompat.app.AppCompatActivity;

/** A submitted evaluation (extras "comment_id", "peitype"). Shell: issue 10 fills it. */
public class LookMerchantEvaluationActivity extends AppCompatActivity {
}
