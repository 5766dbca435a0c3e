/*
 * Stand-in for the rating dialog library's listener (com.stepstone.apprating.listener): the
 * answers of the rating dialog that SettingScreen implements.
 */
package com.stepstone.apprating.listener;

public interface RatingDialogListener {

    void onPositiveButtonClicked(int rate, String comment);

    void onNegativeButtonClicked();

    void onNeutralButtonClicked();
}
