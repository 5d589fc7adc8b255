package com.fensavan.reader;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class id {
        public static final int ad_content=0x7f030008;
        public static final int ad_index=0x7f03000a;
        public static final int cover=0x7f03000d;
        public static final int lv_index=0x7f030009;
        public static final int tv_content=0x7f030001;
        public static final int tv_index=0x7f030002;
        public static final int tv_nextpage=0x7f030004;
        public static final int tv_prepage=0x7f030003;
        public static final int tv_quit=0x7f030007;
        public static final int tv_title=0x7f030000;
        public static final int tv_zoomin=0x7f030005;
        public static final int tv_zoomout=0x7f030006;
        public static final int tvitem_mainname=0x7f03000c;
        public static final int tvitem_subname=0x7f03000b;
    }
    public static final class layout {
        public static final int content=0x7f020000;
        public static final int index=0x7f020001;
        public static final int index_listitem_double=0x7f020002;
        public static final int index_listitem_single=0x7f020003;
        public static final int main=0x7f020004;
    }
}
