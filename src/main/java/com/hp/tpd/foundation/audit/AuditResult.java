/*
 * Result codes stored as plain strings on audit entries.
 */
package com.hp.tpd.foundation.audit;

public class AuditResult {

    public static final String SUCCESS = "SUCCESS";
    public static final String FAILURE = "FAILURE";
    public static final String SOME_FAILURES = "SOME_FAILURES";
    public static final String CANCELLED = "CANCELLED";
    public static final String KILLED = "KILLED";
    public static final String INFO = "INFO";
    public static final String OPERATION = "OPERATION";
    public static final String FORBIDDEN = "FORBIDDEN";
    public static final String UNAUTHORIZED = "UNAUTHORIZED";
    public static final String UNKNOWN = "UNKNOWN";
    /**
     * The stored text has a space where the constant name has an underscore.
     */
    public static final String TASK_CREATED = "TASK CREATED";
}
