package com.ibm.ras;

import java.util.Enumeration;

/**
 * RASTraceLogger turns entry, exit, trace, exception and stack-trace calls into RASTraceEvent
 * objects and hands them to fireRASEvent. Entry and exit force bit 4 into the trace point,
 * exception forces bit 8, and the trace and stackTrace methods use the trace point unchanged.
 * Every public method tests isLoggable before it builds arguments, so a disabled trace point costs
 * one mask test and no allocation.
 */
public class RASTraceLogger
    extends RASLogger
    implements RASITraceLogger, RASITraceEvent {
    /**
     * Keep this value fixed while the serialized form must stay compatible; a stream written under
     * one value fails to deserialize under another.
     */
    static final long serialVersionUID = 1591839978606424893L;

    private final static String COPYRIGHT = "(C) Copyright Example Vendor 1998.";

    /**
     *  Logging entry to the method.
     */
    public final static String ENTRY = "Entry";
    /**
     *  Logging exit from the method.
     */
    public final static String EXIT = "Exit";

    // --------------------------------------------------------
    // Constructors
    // --------------------------------------------------------

    /** 
     * Construct a RASTraceLogger
     */
    public RASTraceLogger() {
        super();
    }

    public RASTraceLogger(String subsystem) {
        super(subsystem);
    }

    public RASTraceLogger(String subsystem, String component) {
        super(subsystem, component);
    }

    public RASTraceLogger(String subsystem,
                          String component,
                          String server,
                          String client) {
        // The server and client are set only after the superclass constructor has returned, so
        // anything done during super(...) sees them unset.
        super(subsystem, component);

        // Set the server and client.
        //
        setServer(server);
        setClient(client);
    }

    // ------------------------------------------------------------
    // Logger methods to initialize the logger configuration.
    // ------------------------------------------------------------

    protected void init() {
        // Do the rest of the construction.
        //
        super.init();

        // Add the trace event class for this logger.
        //
        addTraceEventClass("com.ibm.ras.RASTraceEvent");
    }

    // ----------------------------------------------
    // RASITraceLogger interface methods
    // ----------------------------------------------

    public void entry(long tracePointID, Object obj, String signature) {
        // Log the entry to the method at the specified trace point
        //  on this object.
        //
        long traceDetail = tracePointID | 4L;

        // Check if this detail level is being traced.
        //
        if (isLoggable(traceDetail)) {
            // Log the entry trace event.
            //
            logTrace(traceDetail,
                     obj.getClass().getName(),
                     signature,
                     ENTRY,
                     null,
                     null);
        }
    }

    /**
     * Like every entry method, the trace point is ORed with 4, e.g. 0x10 becomes 0x14, and that
     * combined value is both tested and stored in the event. obj must be non-null whenever the
     * level is loggable, because its class name is read inside the check.
     */
    public void entry(long tracePointID,
                      Object obj,
                      String signature,
                      Object arg) {
        // Log the entry to the method at the specified trace point
        //  on this object with the given parameter.
        //
        long traceDetail = tracePointID | 4L;

        // Check if this detail level is being traced.
        //
        if (isLoggable(traceDetail)) {
            // Create an array of objects.
            //
            Object[] args = new Object[1];
            // A single argument is wrapped so entry events always carry parameters as an Object[].
            // A literal null as the fourth argument selects the Object[] overload instead, which
            // logs a null argument array.
            args[0] = arg;

            // Log the entry trace event.
            //
            logTrace(traceDetail,
                     obj.getClass().getName(),
                     signature,
                     ENTRY,
                     args,
                     null);
        }
    }

    /**
     * Two arguments keep their order in the array: arg1 at index 0, arg2 at index 1.
     */
    public void entry(long tracePointID,
                      Object obj,
                      String signature,
                      Object arg1,
                      Object arg2) {
        // Log the entry to the method at the specified trace point
        //  on this object with the given parameters.
        //
        long traceDetail = tracePointID | 4L;

        // Check if this detail level is being traced.
        //
        if (isLoggable(traceDetail)) {
            // Create an array of objects.
            //
            Object[] args = new Object[2];
            args[0] = arg1;
            args[1] = arg2;

            // Log the entry trace event.
            //
            logTrace(traceDetail,
                     obj.getClass().getName(),
                     signature,
                     ENTRY,
                     args,
                     null);
        }
    }

    /**
     * The caller's array is handed on as given; a null array produces the same event as the entry
     * without parameters.
     */
    public void entry(long tracePointID,
                      Object obj,
                      String signature,
                      Object[] args) {
        // Log the entry to the method at the specified trace point
        //  on this object with the given parameters.
        //
        long traceDetail = tracePointID | 4L;

        // Check if this detail level is being traced.
        //
        if (isLoggable(traceDetail)) {
            // Log the entry trace event.
            //
            logTrace(traceDetail,
                     obj.getClass().getName(),
                     signature,
                     ENTRY,
                     args,
                     null);
        }
    }

    /**
     * The String overloads take the class name directly. A second argument whose static type is
     * String always selects these, so tracing a String object logs its text as the class name
     * rather than java.lang.String.
     */
    public void entry(long tracePointID,
                      String className,
                      String signature) {
        // Log the entry to the method at the specified trace point
        //  on this class.
        //
        long traceDetail = tracePointID | 4L;

        // Check if this detail level is being traced.
        //
        if (isLoggable(traceDetail)) {
            // Log the entry trace event.
            //
            logTrace(traceDetail, className, signature, ENTRY, null, null);
        }
    }

    public void entry(long tracePointID,
                      String className,
                      String signature,
                      Object arg) {
        // Log the entry to the method at the specified trace point
        //  on this class with the given parameter.
        //
        long traceDetail = tracePointID | 4L;

        // Check if this detail level is being traced.
        //
        if (isLoggable(traceDetail)) {
            // The array is built only inside the check, so nothing is allocated when this level is
            // off.
            Object[] args = new Object[1];
            args[0] = arg;

            // Log the entry trace event.
            //
            logTrace(traceDetail, className, signature, ENTRY, args, null);
        }
    }

    public void entry(long tracePointID,
                      String className,
                      String signature,
                      Object arg1,
                      Object arg2) {
        // Log the entry to the method at the specified trace point
        //  on this class with the given parameters.
        //
        long traceDetail = tracePointID | 4L;

        // Check if this detail level is being traced.
        //
        if (isLoggable(traceDetail)) {
            Object[] args = new Object[2];
            args[0] = arg1;
            args[1] = arg2;

            // Log the entry trace event.
            //
            logTrace(traceDetail, className, signature, ENTRY, args, null);
        }
    }

    public void entry(long tracePointID,
                      String className,
                      String signature,
                      Object[] args) {
        // Log the entry to the method at the specified trace point
        //  on this class with the given parameters.
        //
        long traceDetail = tracePointID | 4L;

        // Check if this detail level is being traced.
        //
        if (isLoggable(traceDetail)) {
            // Log the entry trace event.
            //
            logTrace(traceDetail, className, signature, ENTRY, args, null);
        }
    }

    /**
     * Exit uses the same OR with 4 as entry, so entry and exit events for one trace point are
     * always enabled or disabled together.
     */
    public void exit(long tracePointID, Object obj, String signature) {
        // Log the exit from the method at the specified trace point
        //  on this object.
        //
        long traceDetail = tracePointID | 4L;

        // Check if this detail level is being traced.
        //
        if (isLoggable(traceDetail)) {
            // Log the exit trace event.
            //
            logTrace(traceDetail,
                     obj.getClass().getName(),
                     signature,
                     EXIT,
                     null,
                     null);
        }
    }

    public void exit(long tracePointID,
                     Object obj,
                     String signature,
                     byte rc) {
        // Log the exit with a byte return value on this object.
        //
        long traceDetail = tracePointID | 4L;
        if (isLoggable(traceDetail)) {
            Object[] args = new Object[1];
            // Primitive return values are boxed here, inside the loggable check, so a disabled
            // trace point boxes nothing. Every primitive exit overload ends with a one-element
            // Object[] holding the wrapper.
            args[0] = new Byte(rc);
            logTrace(traceDetail, obj.getClass().getName(), signature, EXIT, args, null);
        }
    }

    public void exit(long tracePointID,
                     Object obj,
                     String signature,
                     short rc) {
        // Log the exit with a short return value on this object.
        //
        long traceDetail = tracePointID | 4L;
        if (isLoggable(traceDetail)) {
            Object[] args = new Object[1];
            args[0] = new Short(rc);
            logTrace(traceDetail, obj.getClass().getName(), signature, EXIT, args, null);
        }
    }

    public void exit(long tracePointID,
                     Object obj,
                     String signature,
                     int rc) {
        // Log the exit with an int return value on this object.
        //
        long traceDetail = tracePointID | 4L;
        if (isLoggable(traceDetail)) {
            Object[] args = new Object[1];
            args[0] = new Integer(rc);
            logTrace(traceDetail, obj.getClass().getName(), signature, EXIT, args, null);
        }
    }

    public void exit(long tracePointID,
                     Object obj,
                     String signature,
                     long rc) {
        // Log the exit with a long return value on this object.
        //
        long traceDetail = tracePointID | 4L;
        if (isLoggable(traceDetail)) {
            Object[] args = new Object[1];
            args[0] = new Long(rc);
            logTrace(traceDetail, obj.getClass().getName(), signature, EXIT, args, null);
        }
    }

    public void exit(long tracePointID,
                     Object obj,
                     String signature,
                     float rc) {
        // Log the exit with a float return value on this object.
        //
        long traceDetail = tracePointID | 4L;
        if (isLoggable(traceDetail)) {
            Object[] args = new Object[1];
            args[0] = new Float(rc);
            logTrace(traceDetail, obj.getClass().getName(), signature, EXIT, args, null);
        }
    }

    public void exit(long tracePointID,
                     Object obj,
                     String signature,
                     double rc) {
        // Log the exit with a double return value on this object.
        //
        long traceDetail = tracePointID | 4L;
        if (isLoggable(traceDetail)) {
            Object[] args = new Object[1];
            args[0] = new Double(rc);
            logTrace(traceDetail, obj.getClass().getName(), signature, EXIT, args, null);
        }
    }

    public void exit(long tracePointID,
                     Object obj,
                     String signature,
                     char rc) {
        // Log the exit with a char return value on this object.
        //
        long traceDetail = tracePointID | 4L;
        if (isLoggable(traceDetail)) {
            Object[] args = new Object[1];
            args[0] = new Character(rc);
            logTrace(traceDetail, obj.getClass().getName(), signature, EXIT, args, null);
        }
    }

    public void exit(long tracePointID,
                     Object obj,
                     String signature,
                     boolean rc) {
        // Log the exit with a boolean return value on this object.
        //
        long traceDetail = tracePointID | 4L;
        if (isLoggable(traceDetail)) {
            Object[] args = new Object[1];
            args[0] = new Boolean(rc);
            logTrace(traceDetail, obj.getClass().getName(), signature, EXIT, args, null);
        }
    }

    public void exit(long tracePointID,
                     Object obj,
                     String signature,
                     Object rc) {
        // Log the exit from the method with return code at the specified trace point
        //  on this object.
        //
        long traceDetail = tracePointID | 4L;

        // Check if this detail level is being traced.
        //
        if (isLoggable(traceDetail)) {
            // Even a null rc is wrapped, so the event holds a one-element array with a null entry,
            // unlike the plain exit, which passes no array at all.
            Object[] args = new Object[1];
            args[0] = rc;

            // Log the exit trace event.
            //
            logTrace(traceDetail,
                     obj.getClass().getName(),
                     signature,
                     EXIT,
                     args,
                     null);

        }
    }

    /**
     * Class-name variant of the plain exit; no object is dereferenced, so a null className simply
     * travels into the event.
     */
    public void exit(long tracePointID, String className, String signature) {
        // Log the exit from the method at the specified trace point
        //  on this class.
        //
        long traceDetail = tracePointID | 4L;

        // Check if this detail level is being traced.
        //
        if (isLoggable(traceDetail)) {
            // Log the exit trace event.
            //
            logTrace(traceDetail, className, signature, EXIT, null, null);
        }
    }

    public void exit(long tracePointID,
                     String className,
                     String signature,
                     byte rc) {
        // Log the exit with a byte return value on this class.
        //
        long traceDetail = tracePointID | 4L;
        if (isLoggable(traceDetail)) {
            Object[] args = new Object[1];
            args[0] = new Byte(rc);
            logTrace(traceDetail, className, signature, EXIT, args, null);
        }
    }

    public void exit(long tracePointID,
                     String className,
                     String signature,
                     short rc) {
        // Log the exit with a short return value on this class.
        //
        long traceDetail = tracePointID | 4L;
        if (isLoggable(traceDetail)) {
            Object[] args = new Object[1];
            args[0] = new Short(rc);
            logTrace(traceDetail, className, signature, EXIT, args, null);
        }
    }

    public void exit(long tracePointID,
                     String className,
                     String signature,
                     int rc) {
        // Log the exit with an int return value on this class.
        //
        long traceDetail = tracePointID | 4L;
        if (isLoggable(traceDetail)) {
            Object[] args = new Object[1];
            args[0] = new Integer(rc);
            logTrace(traceDetail, className, signature, EXIT, args, null);
        }
    }

    public void exit(long tracePointID,
                     String className,
                     String signature,
                     long rc) {
        // Log the exit with a long return value on this class.
        //
        long traceDetail = tracePointID | 4L;
        if (isLoggable(traceDetail)) {
            Object[] args = new Object[1];
            args[0] = new Long(rc);
            logTrace(traceDetail, className, signature, EXIT, args, null);
        }
    }

    public void exit(long tracePointID,
                     String className,
                     String signature,
                     float rc) {
        // Log the exit with a float return value on this class.
        //
        long traceDetail = tracePointID | 4L;
        if (isLoggable(traceDetail)) {
            Object[] args = new Object[1];
            args[0] = new Float(rc);
            logTrace(traceDetail, className, signature, EXIT, args, null);
        }
    }

    public void exit(long tracePointID,
                     String className,
                     String signature,
                     double rc) {
        // Log the exit with a double return value on this class.
        //
        long traceDetail = tracePointID | 4L;
        if (isLoggable(traceDetail)) {
            Object[] args = new Object[1];
            args[0] = new Double(rc);
            logTrace(traceDetail, className, signature, EXIT, args, null);
        }
    }

    public void exit(long tracePointID,
                     String className,
                     String signature,
                     char rc) {
        // Log the exit with a char return value on this class.
        //
        long traceDetail = tracePointID | 4L;
        if (isLoggable(traceDetail)) {
            Object[] args = new Object[1];
            args[0] = new Character(rc);
            logTrace(traceDetail, className, signature, EXIT, args, null);
        }
    }

    public void exit(long tracePointID,
                     String className,
                     String signature,
                     boolean rc) {
        // Log the exit with a boolean return value on this class.
        //
        long traceDetail = tracePointID | 4L;
        if (isLoggable(traceDetail)) {
            Object[] args = new Object[1];
            args[0] = new Boolean(rc);
            logTrace(traceDetail, className, signature, EXIT, args, null);
        }
    }

    public void exit(long tracePointID,
                     String className,
                     String signature,
                     Object rc) {
        // Log the exit from the method with return code at the specified trace point
        //  on this class.
        //
        long traceDetail = tracePointID | 4L;

        // Check if this detail level is being traced.
        //
        if (isLoggable(traceDetail)) {
            Object[] args = new Object[1];
            args[0] = rc;

            // Log the exit trace event.
            //
            logTrace(traceDetail, className, signature, EXIT, args, null);
        }
    }

    /**
     * The trace methods pass the trace point unchanged, so the caller supplies every bit of the
     * detail level. The message goes into the event-type slot that entry and exit fill with ENTRY
     * or EXIT.
     */
    public void trace(long tracePointID,
                      Object obj,
                      String signature,
                      String message) {
        // Check if this detail level is being traced.
        //
        if (isLoggable(tracePointID)) {
            // Log a trace event at the specified trace point detail on
            //  this object with the given message.
            //
            logTrace(tracePointID,
                     obj.getClass().getName(),
                     signature,
                     message,
                     null,
                     null);
        }
    }

    /**
     * The extra argument is wrapped in a one-element array; the message still occupies the
     * event-type slot.
     */
    public void trace(long tracePointID,
                      Object obj,
                      String signature,
                      String message,
                      Object arg) {
        // Check if this detail level is being traced.
        //
        if (isLoggable(tracePointID)) {
            // Create an array of objects.
            //
            Object[] args = new Object[1];
            args[0] = arg;

            // Log a trace event at the specified trace point detail on
            //  this object with the given message and given parameter.
            //
            logTrace(tracePointID,
                     obj.getClass().getName(),
                     signature,
                     message,
                     args,
                     null);
        }
    }

    public void trace(long tracePointID,
                      Object obj,
                      String signature,
                      String message,
                      Object arg1,
                      Object arg2) {
        // Check if this detail level is being traced.
        //
        if (isLoggable(tracePointID)) {
            // Create an array of objects.
            //
            Object[] args = new Object[2];
            args[0] = arg1;
            args[1] = arg2;

            // Log a trace event at the specified trace point detail on
            //  this object with the given message and given parameters.
            //
            logTrace(tracePointID,
                     obj.getClass().getName(),
                     signature,
                     message,
                     args,
                     null);
        }
    }

    /**
     * As with entry, the caller's array is passed on directly and may be null.
     */
    public void trace(long tracePointID,
                      Object obj,
                      String signature,
                      String message,
                      Object[] args) {
        // Check if this detail level is being traced.
        //
        if (isLoggable(tracePointID)) {
            // Log a trace event at the specified trace point detail on
            //  this object with the given message and given parameters.
            //
            logTrace(tracePointID,
                     obj.getClass().getName(),
                     signature,
                     message,
                     args,
                     null);
        }
    }

    public void trace(long tracePointID,
                      String className,
                      String signature,
                      String message) {
        // Check if this detail level is being traced.
        //
        if (isLoggable(tracePointID)) {
            // Log a trace event at the specified trace point detail on
            //  this class with the given message.
            //
            logTrace(tracePointID, className, signature, message, null, null);
        }
    }

    public void trace(long tracePointID,
                      String className,
                      String signature,
                      String message,
                      Object arg) {
        // Check if this detail level is being traced.
        //
        if (isLoggable(tracePointID)) {
            Object[] args = new Object[1];
            args[0] = arg;

            // Log a trace event at the specified trace point detail on
            //  this class with the given message and given parameter.
            //
            logTrace(tracePointID, className, signature, message, args, null);
        }
    }

    public void trace(long tracePointID,
                      String className,
                      String signature,
                      String message,
                      Object arg1,
                      Object arg2) {
        // Check if this detail level is being traced.
        //
        if (isLoggable(tracePointID)) {
            Object[] args = new Object[2];
            args[0] = arg1;
            args[1] = arg2;

            // Log a trace event at the specified trace point detail on
            //  this class with the given message and given parameters.
            //
            logTrace(tracePointID, className, signature, message, args, null);
        }
    }

    public void trace(long tracePointID,
                      String className,
                      String signature,
                      String message,
                      Object[] args) {
        // Check if this detail level is being traced.
        //
        if (isLoggable(tracePointID)) {
            // Log a trace event at the specified trace point detail on
            //  this class with the given message and given parameters.
            //
            logTrace(tracePointID, className, signature, message, args, null);
        }
    }

    /**
     * Byte data goes through the four-argument logTrace, which uses a separate RASTraceEvent
     * constructor with no event type, argument array or throwable.
     */
    public void trace(long tracePointID,
                      Object obj,
                      String signature,
                      byte[] data) {
        // Check if this detail level is being traced.
        //
        if (isLoggable(tracePointID)) {
            // Log a trace event at the specified trace point detail on
            //  this object with the given data.
            //
            logTrace(tracePointID, obj.getClass().getName(), signature, data);
        }
    }

    public void trace(long tracePointID,
                      String className,
                      String signature,
                      byte[] data) {
        // Check if this detail level is being traced.
        //
        if (isLoggable(tracePointID)) {
            // Log a trace event at the specified trace point detail on
            //  this class with the given data.
            //
            logTrace(tracePointID, className, signature, data);
        }
    }

    /**
     * Exceptions OR the trace point with 8, e.g. 0x10 becomes 0x18, and carry only the throwable,
     * with null event type and null arguments.
     */
    public void exception(long tracePointID,
                          Object obj,
                          String signature,
                          Throwable t) {
        // Log the given throwable at the specified trace point on 
        //  the specified object.
        //
        long traceDetail = tracePointID | 8L;

        // Check if this detail level is being traced.
        //
        if (isLoggable(traceDetail)) {
            // Log the throwable trace event.
            //
            logTrace(traceDetail,
                     obj.getClass().getName(),
                     signature,
                     null,
                     null,
                     t);
        }
    }

    public void exception(long tracePointID,
                          String className,
                          String signature,
                          Throwable t) {
        // Log the given throwable at the specified trace point
        //  on this class.
        //
        long traceDetail = tracePointID | 8L;

        // Check if this detail level is being traced.
        //
        if (isLoggable(traceDetail)) {
            // Log the throwable trace event.
            //
            logTrace(traceDetail, className, signature, null, null, t);
        }
    }

    /**
     * The RASStackTrace is created only after the check passes, so no stack-trace object is built
     * for a disabled level. It travels in the throwable slot with a null event type.
     */
    public void stackTrace(long tracePointID, Object obj, String signature) {
        // Log a stack trace of the current context at the specified
        //  tracePoint detail level of the given object.
        //
        // Check if this detail level is being traced.
        //
        if (isLoggable(tracePointID)) {
            // Log the throwable trace event.
            //
            logTrace(tracePointID,
                     obj.getClass().getName(),
                     signature,
                     null,
                     null,
                     new RASStackTrace());
        }
    }

    /**
     * The message is given to the RASStackTrace, not to the event type, which stays null.
     */
    public void stackTrace(long tracePointID,
                           Object obj,
                           String signature,
                           String message) {
        // Log a stack trace of the current context at the specified
        //  tracePoint detail level of the given object with the given
        //  message.
        //
        // Check if this detail level is being traced.
        //
        if (isLoggable(tracePointID)) {
            // Log the throwable trace event.
            //
            logTrace(tracePointID,
                     obj.getClass().getName(),
                     signature,
                     null,
                     null,
                     new RASStackTrace(message));
        }
    }

    public void stackTrace(long tracePointID, String className, String signature) {
        // Log a stack trace of the current context at the specified
        //  tracePoint detail level of the given class.
        //
        // Check if this detail level is being traced.
        //
        if (isLoggable(tracePointID)) {
            // Log the throwable trace event.
            //
            logTrace(tracePointID,
                     className,
                     signature,
                     null,
                     null,
                     new RASStackTrace());
        }
    }

    public void stackTrace(long tracePointID,
                           String className,
                           String signature,
                           String message) {
        // Log a stack trace of the current context at the specified
        //  tracePoint detail level of the given class with the given
        //  message.
        //
        // Check if this detail level is being traced.
        //
        if (isLoggable(tracePointID)) {
            // Log the throwable trace event.
            //
            logTrace(tracePointID,
                     className,
                     signature,
                     null,
                     null,
                     new RASStackTrace(message));
        }
    }

    /**
     * Every event records this logger as its source and reads the server and client at the moment
     * of the call, so a later setServer or setClient affects only later events.
     */
    protected void logTrace(long traceDetail,
                            String className,
                            String methodName,
                            String eventType,
                            Object[] data,
                            Throwable t) {
        // Create a trace event object and deliver it.
        //
        RASTraceEvent te =
            new RASTraceEvent(traceDetail,
                              eventType,
                              data,
                              className,
                              methodName,
                              this,
                              getServer(),
                              getClient(),
                              t);
        // This method does no level check of its own; a subclass calling logTrace directly emits
        // the event whatever isLoggable would say.
        fireRASEvent(te);
    }

    protected void logTrace(long traceDetail,
                            String className,
                            String methodName,
                            byte[] data) {
        // Create a trace event object and deliver it.
        //
        RASTraceEvent te =
            new RASTraceEvent(traceDetail,
                              className,
                              methodName,
                              this,
                              getServer(),
                              getClient(),
                              data);
        fireRASEvent(te);
    }
    /**
     * Synchronized so two concurrent mask changes cannot interleave their resets and ORs. The
     * cached mask is rebuilt from scratch as the union of every handler's trace mask, then limited
     * to this logger's own trace mask. Example: handlers with 0x06 and 0x09 give 0x0F, and a
     * logger mask of 0x05 leaves 0x05. With no handlers the result is 0, so nothing is loggable.
     */
    public synchronized void maskValueChanged(RASMaskChangeEvent e) {
        // The mask (filter) value for one of the handlers has
        //  changed.  Recompute the mask for this logger.
        //
        isLoggableMask = 0;
        // Because the mask was reset to 0 first, bits from handlers that changed or were removed
        // are dropped; ORing into the old value would keep them.
        Enumeration e1 = getHandlers();
        while (e1.hasMoreElements()) {
            RASIHandler handler = (RASIHandler)e1.nextElement();
            isLoggableMask |= handler.getTraceMask();
        }

        // Applied after all handlers are combined, so no handler can enable a bit that the
        // logger's own trace mask leaves clear.
        isLoggableMask &= getTraceMask();
    }
}
