package app.nativeload;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 加载指定的本地库；若另一线程正在加载，则直接跳过。
 */
public class NativeLoader {

    private static AtomicBoolean loading = new AtomicBoolean(false);

    public static void load(String libName) {
        if (loading.compareAndSet(false, true)) {
            System.loadLibrary(libName);
            loading.set(false);
        }
    }
}
