package com.ss.berris.themes;

import com.ss.common.base.BaseActivity;

/**
 * Minimal stand-in (screens1) for screens2's UploadThemeActivity, whose given UploadThemeActivity.kt
 * is still in build-excludes.txt: CampaignThemeHelper only names the class. Delete this file when
 * the given UploadThemeActivity.kt enters the build.
 */
public class UploadThemeActivity extends BaseActivity {
}
