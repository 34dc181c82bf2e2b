package com.quaranix.fpscan.impl;

/**
 * Internal logger interface.
 */
public abstract class Logger {

  /* ******************************
   * Methods
   ******************************/

  /**
   * Error message.
   * @param message Formatted string
   * @param args for replacing placeholders in the string
   */
  public abstract void logError(String message, Object... args);
  
  /**
   * Error message.
   * @param throwable Associated exception
   * @param message Formatted string
   * @param args for replacing placeholders in the string
   */
  public abstract void logError(Throwable throwable, String message, Object... args);

  /**
   * Informational message.
   * @param message Formatted string
   * @param args for replacing placeholders in the string
   */
  public abstract void logInfo(String message, Object... args);
  
  /**
   * Informational message.
   * @param throwable Associated exception
   * @param message Formatted string
   * @param args for replacing placeholders in the string
   */
  public abstract void logInfo(Throwable throwable, String message, Object... args);
  
  /**
   * Warning message.
   * @param message Formatted string
   * @param args for replacing placeholders in the string
   */
  public abstract void logWarning(String message, Object... args);

  /* ******************************
   * Helper Methods
   ******************************/
  
  /**
   * Formats message using provided arguments.
   * @param message Message format
   * @param args Message parameters
   * @return Formatted message
   */
  protected static String formatMessage(String message, Object[] args) {
    // A null message logs as "NULL" instead of throwing.
    final String formatted;
    if (message == null) {
      formatted = "NULL";
    } else if (message.isEmpty()) {
      formatted = message;
    } else if (args == null || args.length == 0) {
      formatted = message;
    } else {
      // A mismatch between placeholders and args throws IllegalFormatException from here to the
      // caller.
      formatted = String.format(message, args);
    }
    return formatted;
  }
}
