package com.github.core;

/**
 * The core module's resources. Its letters clash with com.github.me's in the app's one table, so
 * they stand there under core_ names and these fields point at them.
 */
public final class R {
    public static final class string {
        public static final int a = com.magnet.torrent.cat.R.string.core_a;
        public static final int b = com.magnet.torrent.cat.R.string.core_b;
        public static final int c = com.magnet.torrent.cat.R.string.core_c;
        public static final int d = com.magnet.torrent.cat.R.string.core_d;
        public static final int e = com.magnet.torrent.cat.R.string.core_e;
        public static final int f = com.magnet.torrent.cat.R.string.core_f;
        public static final int g = com.magnet.torrent.cat.R.string.core_g;
    }

    public static final class color {
        public static final int a = com.magnet.torrent.cat.R.color.core_a;
    }

    public static final class drawable {
        public static final int a = com.magnet.torrent.cat.R.drawable.core_a;
        public static final int b = com.magnet.torrent.cat.R.drawable.core_b;
        public static final int c = com.magnet.torrent.cat.R.drawable.core_c;
        public static final int d = com.magnet.torrent.cat.R.drawable.core_d;
    }
}
