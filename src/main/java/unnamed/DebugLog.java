/*
 * Logs a message behind a "[Class.method()-line]: " prefix built from a fixed stack-trace depth.
 * Each lookup falls back to a placeholder when it throws.
 */
package unnamed;

public abstract class DebugLog
{
    public static void log(String message)
    {
        getCallerClassName();
        final StringBuilder info = new StringBuilder("[").append(getCallerClassName()).append(".");

        // The placeholders "methodName" and 1234567 stay in place whenever the stack lookup
        // throws, for example when there are fewer than five frames.
        String callerMethodName = "methodName";
        try
        {
            callerMethodName = Thread.currentThread().getStackTrace()[4].getMethodName();
        } catch (Exception e)
        {
            // Ignore the exception and keep the default value
        }
        info.append(callerMethodName).append("()-");

        int lineNumber = 1234567;
        try
        {
            lineNumber = Thread.currentThread().getStackTrace()[4].getLineNumber();
        } catch (Exception e)
        {
            // Ignore the exception and keep the default value
        }
        info.append(lineNumber).append("]: ");
        android.util.Log.d("CXColorcatch", info.append(message).toString());
    }

    public static String getCallerClassName()
    {
        String callerClassName = "unknownClass";
        try
        {
            String lastDotClass = Thread.currentThread().getStackTrace()[5].getFileName();
            // Removes the last five characters, so "Foo.java" becomes "Foo". A file name shorter
            // than five characters throws, and the exception is caught, which keeps
            // "unknownClass".
            callerClassName = lastDotClass == null ? callerClassName : lastDotClass.substring(0, lastDotClass.length() - 5);

        } catch (Exception e)
        {
            // Ignore the exception and keep the default value
        }
        return callerClassName;
    }


}
