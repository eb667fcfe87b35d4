/*
 * Settings for the update prompt, filled by setters and read by UpdateDialog.show as AppTest
 * drives it.
 */
package com.tallara.update;

public class UpdateBean {
    /**
     * Image URL the prompt fetches over HTTP.
     */
    private String dialog_url;
    private String dialog_close_url;
    /**
     * Close-button delay in seconds; -1 keeps the button hidden, per AppTest.
     */
    private int delay_show_close_button;
    /**
     * APK path used for the install intent on confirm.
     */
    private String file_path;

    public String getDialog_url() {
        return dialog_url;
    }

    public void setDialog_url(String dialog_url) {
        this.dialog_url = dialog_url;
    }

    public String getDialog_close_url() {
        return dialog_close_url;
    }

    public void setDialog_close_url(String dialog_close_url) {
        this.dialog_close_url = dialog_close_url;
    }

    public int getDelay_show_close_button() {
        return delay_show_close_button;
    }

    public void setDelay_show_close_button(int delay_show_close_button) {
        this.delay_show_close_button = delay_show_close_button;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }
}
