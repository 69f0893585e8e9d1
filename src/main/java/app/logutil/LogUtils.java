package app.logutil;

import com.obvaro.allbts.chat.RoomChatingingk;

import com.applovin.impl.mediation.PostedTask;
import com.applovin.impl.sdk.DurationSetting;
import com.applovin.impl.sdk.Logger;
import com.google.android.gms.common.util.LogHelper;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.BaseProxy;
import com.google.android.gms.internal.ads.Codecs;
import com.google.android.gms.internal.ads.ImmediateFuture;

// Shared helpers for building strings and writing log messages.
public class LogUtils {

    /**
     * Length of the object's string form plus extra; null counts as "null", so lengthOffset(null,
     * 2) is 6.
     */
    public static int lengthOffset(Object obj, int extra) { return String.valueOf(obj).length() + extra; }

    /**
     * Sets the online status from a string resource, then returns a Handler bound to the calling
     * thread's looper, which that thread must have.
     */
    public static android.os.Handler showHandler(RoomChatingingk activity, int resId) {
        activity.setOnlineStatus(activity.getString(resId));
        return new android.os.Handler();
    }

    /**
     * Appends the current thread id and the suffix; the returned looper is null on a thread
     * without one.
     */
    public static android.os.Looper appendThreadLooper(StringBuilder sb, String suffix) {
        sb.append(Thread.currentThread().getId());
        sb.append(suffix);
        return android.os.Looper.myLooper();
    }

    /**
     * Logs through LogHelper and returns a new RemoteException with no message or cause for the caller
     * to throw.
     */
    public static android.os.RemoteException logRemoteException(String tag, Throwable e) {
        LogHelper.logRemoteFailure(tag, e);
        return new android.os.RemoteException();
    }

    /**
     * The duration is converted to milliseconds first, so 2 SECONDS becomes 2000.
     */
    public static DurationSetting toTimeoutValue(java.util.concurrent.TimeUnit unit, long duration, String label) {
        return DurationSetting.of(label, unit.toMillis(duration));
    }

    /**
     * The parcel is recycled here, so the caller must not use it afterwards.
     */
    public static IObjectWrapper readBinderInterface(android.os.Parcel parcel) {
        IObjectWrapper binder = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return binder;
    }

    /**
     * The new future is registered with LogHelper under the tag before it is returned.
     */
    public static ImmediateFuture createListenableFuture(Object defaultValue, java.util.concurrent.Executor executor, String tag) {
        ImmediateFuture future = new ImmediateFuture(defaultValue, executor);
        LogHelper.logWhenDone(future, tag);
        return future;
    }

    /**
     * Capacity only sizes the builder and does not change the result; a negative capacity throws
     * NegativeArraySizeException.
     */
    public static String concatInt(int capacity, String prefix, int value) {
        return new StringBuilder(capacity).append(prefix).append(value).toString();
    }

    public static String concatIntStrInt(int capacity, String prefix1, int value1, String prefix2, int value2) {
        return new StringBuilder(capacity).append(prefix1).append(value1).append(prefix2).append(value2).toString();
    }

    public static String concatTwo(int capacity, String left, String right) {
        return new StringBuilder(capacity).append(left).append(right).toString();
    }

    public static String concatThree(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    public static String concatFour(int capacity, String first, String second, String third, String fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth).toString();
    }

    public static String concatWithRecyclerView(androidx.recyclerview.widget.RecyclerView recyclerView, StringBuilder sb) {
        sb.append(recyclerView.exceptionLabel());
        return sb.toString();
    }

    /**
     * The simple class name appears twice, after anything already in sb; Foo with " x " and " y"
     * gives "Foo x Foo y".
     */
    public static String appendClassNames(Class clazz, StringBuilder sb, String part1, String part2) {
        sb.append(clazz.getSimpleName());
        sb.append(part1);
        sb.append(clazz.getSimpleName());
        sb.append(part2);
        return sb.toString();
    }

    public static String addInt(String prefix, int value) {
        return prefix + value;
    }

    public static String addLong(String prefix, long value) {
        return prefix + value;
    }

    public static String addObject(String prefix, Object obj) {
        return prefix + obj;
    }

    public static String concatObjects3(String left, Object obj, String right) {
        return left + obj + right;
    }

    public static String concatObjects4(String left, Object obj1, String middle, Object obj2) {
        return left + obj1 + middle + obj2;
    }

    public static String concatStrings(String left, String right) {
        return left + right;
    }

    public static String concatStrings3(String left, String middle, String right) {
        return left + middle + right;
    }

    public static String appendIntString(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * Appends value, prefix, enum name, then the char; a null enum throws NullPointerException.
     */
    public static String appendEnumChar(StringBuilder sb, int value, String prefix, Enum enumValue, char suffix) {
        sb.append(value);
        sb.append(prefix);
        sb.append(enumValue.name());
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendObjectChar(StringBuilder sb, Object obj, char suffix) {
        sb.append(obj);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendObjectString(StringBuilder sb, Object obj, String suffix) {
        sb.append(obj);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendStringChars(StringBuilder sb, String prefix, char first, char second) {
        sb.append(prefix);
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    public static String appendStrings(StringBuilder sb, String prefix, String suffix) {
        sb.append(prefix);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendBoolChar(StringBuilder sb, boolean value, char suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendParserPosition(org.xmlpull.v1.XmlPullParser parser, StringBuilder sb, String suffix) {
        sb.append(parser.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }

    public static StringBuilder newBuilder(String initial) {
        return new StringBuilder().append(initial);
    }

    public static StringBuilder newBuilderIntString(String prefix, int value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static StringBuilder newBuilderIntStringIntString(String prefix1, int value1, String prefix2, int value2, String suffix) {
        return new StringBuilder().append(prefix1).append(value1).append(prefix2).append(value2).append(suffix);
    }

    public static StringBuilder newBuilderLongString(String prefix, long value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static void postTask(PostedTask.Listener listener,
        Runnable runnable, com.applovin.mediation.MaxAdListener maxAdListener, String arg, android.os.Handler handler) {
        // Only posts the task to the handler's thread; nothing runs on the caller's thread.
        handler.post(new PostedTask(listener, runnable, maxAdListener, arg));
    }

    /**
     * Obtains a Parcel from the proxy, writes the interface into it with Codecs, then sends it with
     * the transaction code.
     */
    public static void writeInterface(BaseProxy proxy,
        android.os.IInterface iface, int code) throws android.os.RemoteException {
        android.os.Parcel p = proxy.obtainAndWriteInterfaceToken();
        Codecs.writeStrongBinder(p, iface);
        proxy.transactAndReadExceptionReturnVoid(code, p);
    }

    public static void writeParcelable(BaseProxy proxy, android.os.Parcelable value, int code) throws android.os.RemoteException {
        android.os.Parcel p = proxy.obtainAndWriteInterfaceToken();
        Codecs.writeParcelable(p, value);
        proxy.transactAndReadExceptionReturnVoid(code, p);
    }

    /**
     * Same shape as Object.toString(): class name, separator, identity hash in hex, such as
     * "com.x.Foo@1b6d3586".
     */
    public static void appendIdentity(Class clazz, StringBuilder sb, char sep, Object obj, String suffix) {
        sb.append(clazz.getName());
        sb.append(sep);
        sb.append(Integer.toHexString(System.identityHashCode(obj)));
        sb.append(suffix);
    }

    /**
     * The message of exception, "null" if it has none, is appended before logging; the throwable
     * passed to the log is ex, which may differ.
     */
    public static void logException(Exception exception, StringBuilder sb, int priority, String tag, Exception ex) {
        sb.append(exception.getMessage());
        android.util.Log.println(priority, tag, sb.toString() + '\n' + android.util.Log.getStackTraceString(ex));
    }

    public static void logErrorMessage(String prefix, String suffix, Logger logger, String tag, Throwable throwable) {
        logger.error(tag, prefix + suffix, throwable);
    }

    public static void appendFourParts(StringBuilder sb, Object part1, String part2, String part3, String part4) {
        sb.append(part1);
        sb.append(part2);
        sb.append(part3);
        sb.append(part4);
    }

    public static void appendStringCharString(StringBuilder sb, String prefix, char middle, String suffix) {
        sb.append(prefix);
        sb.append(middle);
        sb.append(suffix);
    }

    /**
     * The logger receives the whole builder, including anything appended before this call.
     */
    public static void logBuilderMessage(StringBuilder sb, String prefix, String suffix, Logger logger, String tag) {
        sb.append(prefix);
        sb.append(suffix);
        logger.info(tag, sb.toString());
    }

    public static void appendAllStrings(StringBuilder sb, String part1, String part2, String part3, String part4) {
        sb.append(part1);
        sb.append(part2);
        sb.append(part3);
        sb.append(part4);
    }

    /**
     * The built string is discarded; only the builder's contents change.
     */
    public static void appendBoolString(StringBuilder sb, boolean value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        sb.toString();
    }

    /**
     * Capacity is only an initial size; longer parts still fit.
     */
    public static StringBuilder newBuilderWithCapacity(int capacity, String part1, String part2, String part3, String part4) {
        return new StringBuilder(capacity).append(part1).append(part2).append(part3).append(part4);
    }

    public static StringBuilder newBuilderObject(String prefix, Object obj, String suffix) {
        return new StringBuilder().append(prefix).append(obj).append(suffix);
    }

    public static StringBuilder newBuilderStrings(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder newBuilderThreeStrings(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    public static void logInt(String prefix, int value, String tag) {
        com.google.android.exoplayer2.util.Log.d(tag, prefix + value);
    }

    // The message is built but not used.
    public static void buildMessage(String prefix, Object obj, String suffix) {
        String msg = prefix + obj + suffix;
    }

    public static void debugLog(String prefix, Object obj, String tag) {
        android.util.Log.d(tag, prefix + obj);
    }

    public static void verboseLog(String prefix, Object obj, String tag) {
        android.util.Log.v(tag, prefix + obj);
    }
}
