package com.ibm.ras;

/**
 * This interface is implemented by a logger that provides trace logging.  Tracing is different than
 * logging in that it is intended for developers to know the "inner workings" in case
 * there are problems in the product.
 *         
 */
public interface RASITraceLogger extends RASILogger {

  /** Log an entry to a method.  The caller is an object and the method name of the "callee"  */
  public void entry(long logMask, Object callerObject, String calleeMethodName);

  /** Log an entry to a method with a parameter.  The caller is an object and the
   * value is any object appropriate to the callee
   */
  public void entry(long logMask, Object callerObject, String calleeMethodName, Object value);

  /** Log an entry to a method with a parameter.  The caller is an object and the
   * value is two objects appropriate to the callee
   */
  public void entry(long logMask, Object callerObject, String calleeMethodName, Object value1, Object value2);

  /** Log an entry to a method with a set of parameter.  The caller is an object and the
   * value is an array of  objects appropriate to the callee
   */
  public void entry(long logMask, Object callerObject, String calleeMethodName, Object[] objectArray);

  /** Log an entry to a method.  The caller is given by its classname and method name  */
  public void entry(long logMask, String callerClassName, String callerMethodName);

  /** Log an entry to a method with a parameter.  The caller is given by its classname and method name  */
  public void entry(long logMask, String callerClassName, String callerMethodName, Object value);

  /** Log an entry to a method with a two parameters.  The caller is given by its classname and method name and the
   * values are any objects appropriate to the callee  */
  public void entry(long logMask, String callerClassName, String callerMethodName, Object value1, Object value2);

  /** Log an entry to a method with a parameter set.  The caller is given by its classname and method name and the
   * value is any object set appropriate to the callee  */
  public void entry(long logMask, String callerClassName, String callerMethodName, Object[] objectArray);


  /** Log an exit from a method.  The caller is an object and the method name of the "callee"  */
  public void exit(long logMask, Object callerObject, String calleeMethodName);

  /** Log an exit from a method with a parameter.  The caller is an object and the
   * value is any object appropriate to the callee
   */
  public void exit(long logMask, Object callerObject, String calleeMethodName, byte value);

  /** Log an exit from a method with a parameter.  The caller is an object and the
   * value is any object appropriate to the callee
   */
  public void exit(long logMask, Object callerObject, String calleeMethodName, short value);

  /** Log an exit from a method with a parameter.  The caller is an object and the
   * value is any object appropriate to the callee
   */
  public void exit(long logMask, Object callerObject, String calleeMethodName, int value);

  /** Log an exit from a method with a parameter.  The caller is an object and the
   * value is any object appropriate to the callee
   */
  public void exit(long logMask, Object callerObject, String calleeMethodName, long value);

  /** Log an exit from a method with a parameter.  The caller is an object and the
   * value is any object appropriate to the callee
   */
  public void exit(long logMask, Object callerObject, String calleeMethodName, float value);

  /** Log an exit to a method with a parameter.  The caller is an object and the
   * value is any object appropriate to the callee
   */
  public void exit(long logMask, Object callerObject, String calleeMethodName, double value);

  /** Log an exit to a method with a parameter.  The caller is an object and the
   * value is any object appropriate to the callee
   */
  public void exit(long logMask, Object callerObject, String calleeMethodName, char value);

  /** Log an exit to a method with a parameter.  The caller is an object and the
   * value is any object appropriate to the callee
   */
  public void exit(long logMask, Object callerObject, String calleeMethodName, boolean value);

  /** Log an exit to a method with a parameter.  The caller is an object and the
   * value is any object appropriate to the callee
   */
  public void exit(long logMask, Object callerObject, String calleeMethodName, Object value);



  /** Log an exit from a method.  The caller is given by its classname and method name  */
  public void exit(long logMask, String callerClassName, String callerMethodName);

  /** Log an exit to a method with a parameter.  The caller is given by its classname and method name and the
   * value is any object appropriate to the callee  */
  public void exit(long logMask, String callerClassName, String callerMethodName, byte value);

  /** Log an exit to a method with a parameter.  The caller is given by its classname and method name and the
   * value is any object appropriate to the callee  */
  public void exit(long logMask, String callerClassName, String callerMethodName, short value);

  /** Log an exit to a method with a parameter.  The caller is given by its classname and method name and the
   * value is any object appropriate to the callee  */
  public void exit(long logMask, String callerClassName, String callerMethodName, int value);

  /** Log an exit to a method with a parameter.  The caller is given by its classname and method name and the
   * value is any object appropriate to the callee  */
  public void exit(long logMask, String callerClassName, String callerMethodName, long value);

  /** Log an exit to a method with a parameter.  The caller is given by its classname and method name and the
   * value is any object appropriate to the callee  */
  public void exit(long logMask, String callerClassName, String callerMethodName, float value);

  /** Log an exit to a method with a parameter.  The caller is given by its classname and method name and the
   * value is any object appropriate to the callee  */
  public void exit(long logMask, String callerClassName, String callerMethodName, double value);

  /** Log an exit to a method with a parameter.  The caller is given by its classname and method name and the
   * value is any object appropriate to the callee  */
  public void exit(long logMask, String callerClassName, String callerMethodName, char value);

  /** Log an exit to a method with a parameter.  The caller is given by its classname and method name and the
   * value is any object appropriate to the callee  */
  public void exit(long logMask, String callerClassName, String callerMethodName, boolean value);

  /** Log an exit to a method with a parameter.  The caller is given by its classname and method name and the
   * value is any object appropriate to the callee  */
  public void exit(long logMask, String callerClassName, String callerMethodName, Object value);


  /** Log a trace event */
  public void trace(long logMask, Object callerObject, String callerMethodName, String traceStatement);

  /** Log a trace event */
  public void trace(long logMask, Object callerObject, String callerMethodName, String traceStatement, Object value);

  /** Log a trace event with two values */
  public void trace(long logMask, Object callerObject, String callerMethodName, String traceStatement, Object value1, Object value2);

  /** Log a trace event with a set of values */
  public void trace(long logMask, Object callerObject, String callerMethodName, String traceStatement, Object[] traceObjects);


  /** Log a trace event */
  public void trace(long logMask, String callerClassName, String callerMethodName, String traceStatement);

  /** Log a trace event */
  public void trace(long logMask, String callerClassName, String callerMethodName, String traceStatement, Object value);

  /** Log a trace event with two values */
  public void trace(long logMask, String callerClassName, String callerMethodName, String traceStatement, Object value1, Object value2);

  /** Log a trace event with a set of values */
  public void trace(long logMask, String callerClassName, String callerMethodName, String traceStatement, Object[] traceObjects);


  /** Log a trace event */
  public void trace(long logMask, Object callerObject, String callerMethodName, byte[] dataBytes);

  /** Log a trace event */
  public void trace(long logMask, String callerClassName, String callerMethodName, byte[] dataBytes);

  /** Log an exception event. */
  public void exception(long logMask, Object callerObject, String callerMethodName, Throwable t);


  /** Log an exception event. */
  public void exception(long logMask, String callerClassName, String callerMethodName, Throwable t);

  /** Log a stack trace event */
  public void stackTrace(long logMask, Object callerObject, String callerMethodName);

  /** Log a stack trace event showing origination of stack and reasoning */
  public void stackTrace(long logMask, Object callerObject, String callerMethodName, String traceStatement);


  /** Log a stack trace event */
  public void stackTrace(long logMask, String callerClassName, String callerMethodName);

  /** Log a stack trace event showing origination of stack and reasoning */
  public void stackTrace(long logMask, String callerClassName, String callerMethodName, String traceStatement);

}
