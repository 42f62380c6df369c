/*
 * Gson model for a report reply holding a success flag, a message and the Report.
 */
package com.jalvabex.models.response;

import com.jalvabex.models.Report;

public class ReportResponse {
    private boolean success;
    private String message;
    private Report report;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Report getReport() {
        return report;
    }
}
