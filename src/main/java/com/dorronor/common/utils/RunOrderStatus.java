/*
 * Turns a btn string into an int code by exact match.
 */
package com.dorronor.common.utils;

/** Which buttons an errand order's row shows (RunOrderViewHolder's codes), from the actions its btn lists. */
public class RunOrderStatus {
    public static int dealWith(String btn) {
        // The whole string must match, order included, so "run_cancel,run_pay", null or any
        // unlisted value all give 104.
        switch (btn == null ? "" : btn) {
            case "run_cui":
                return 103;
            case "run_pay,run_cancel":
                return 105;
            case "run_pay":
                return 106;
            case "run_cancel":
                return 107;
            case "run_comment,run_again":
                return 108;
            case "run_again":
                return 109;
            case "run_confirm":
                return 110;
            default:
                return 104;
        }
    }
}
