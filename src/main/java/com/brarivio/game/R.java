package com.brarivio.game;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int alfavit=0x7f020000;
        public static final int backgrounds=0x7f020001;
        public static final int bestview=0x7f020002;
        public static final int bomba=0x7f020003;
        public static final int bombaclick=0x7f020004;
        public static final int desertbackground=0x7f020005;
        public static final int desertbgbutton=0x7f020006;
        public static final int desertbgbuttonselected=0x7f020007;
        public static final int dialogbackground=0x7f020008;
        public static final int effectsoff=0x7f020009;
        public static final int effectson=0x7f02000a;
        public static final int exitbutton=0x7f02000b;
        public static final int gameicon=0x7f02000c;
        public static final int gameover=0x7f02000d;
        public static final int grassbackground=0x7f02000e;
        public static final int grassbgbutton=0x7f02000f;
        public static final int grassbgbuttonselected=0x7f020010;
        public static final int item1=0x7f020011;
        public static final int item1click=0x7f020012;
        public static final int item2=0x7f020013;
        public static final int item2click=0x7f020014;
        public static final int item3=0x7f020015;
        public static final int item3click=0x7f020016;
        public static final int item4=0x7f020017;
        public static final int item4click=0x7f020018;
        public static final int item5=0x7f020019;
        public static final int item5click=0x7f02001a;
        public static final int kapkan=0x7f02001b;
        public static final int kapkanclick=0x7f02001c;
        public static final int luk=0x7f02001d;
        public static final int lukclick=0x7f02001e;
        public static final int mountansbackground=0x7f02001f;
        public static final int mountansbgbutton=0x7f020020;
        public static final int mountansbgbuttonselected=0x7f020021;
        public static final int musicoff=0x7f020022;
        public static final int musicon=0x7f020023;
        public static final int numbers=0x7f020024;
        public static final int oboroten1=0x7f020025;
        public static final int oboroten1click=0x7f020026;
        public static final int oboroten1p1=0x7f020027;
        public static final int oboroten1p2=0x7f020028;
        public static final int oboroten2=0x7f020029;
        public static final int oboroten2click=0x7f02002a;
        public static final int oboroten2p1=0x7f02002b;
        public static final int oboroten2p2=0x7f02002c;
        public static final int oboroten3=0x7f02002d;
        public static final int oboroten3click=0x7f02002e;
        public static final int oboroten3p1=0x7f02002f;
        public static final int oboroten3p2=0x7f020030;
        public static final int oboroten4=0x7f020031;
        public static final int oboroten4click=0x7f020032;
        public static final int oboroten4p1=0x7f020033;
        public static final int oboroten4p2=0x7f020034;
        public static final int oboroten5=0x7f020035;
        public static final int oboroten5click=0x7f020036;
        public static final int oboroten5p1=0x7f020037;
        public static final int oboroten5p2=0x7f020038;
        public static final int optionsview=0x7f020039;
        public static final int pravila=0x7f02003a;
        public static final int records=0x7f02003b;
        public static final int savebutton=0x7f02003c;
        public static final int saveview=0x7f02003d;
        public static final int soundoff=0x7f02003e;
        public static final int soundon=0x7f02003f;
        public static final int textbg=0x7f020040;
        public static final int zastavka=0x7f020041;
        public static final int zmey=0x7f020042;
        public static final int zmeyclick=0x7f020043;
    }
    public static final class id {
        public static final int mainLayout=0x7f060000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int item=0x7f040000;
        public static final int kapkan=0x7f040001;
        public static final int luk=0x7f040002;
        public static final int oboroten=0x7f040003;
        public static final int yellowmusic=0x7f040004;
        public static final int zmey=0x7f040005;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}
