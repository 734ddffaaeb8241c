/*
 * Declares a common activity base that adds nothing to AppCompatActivity.
 */
package com.garrilix.walk.base;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
