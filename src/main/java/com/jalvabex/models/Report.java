package com.jalvabex.models;

/**
 * The stored report that report-post returns. The app reads none of its fields.
 */
public class Report {
}
