package com.hp.tpd.foundation.audit;

/**
 * String constants for the action column of an audit entry; values are written verbatim to the
 * log, so renaming one changes stored data.
 */
public class AuditAction {

  public static final String CREATE = "CREATE";

  public static final String DELETE = "DELETE";

  public static final String UPDATE = "UPDATE";

  public static final String LOGIN = "LOGIN";

  public static final String UNKNOWN = "UNKNOWN";

  public static final String READ = "READ";

  public static final String STARTUP = "STARTUP"; // analogous to "Server has started up"

  public static final String SHUTDOWN = "SHUTDOWN"; // analogous to "Server is shutting down"

  public final static String ARRAY_ACTION = "ARRAY ACTION";

  public static final String OPERATION = "OPERATION";
}
