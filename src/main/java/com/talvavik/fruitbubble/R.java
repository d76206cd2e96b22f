package com.talvavik.fruitbubble;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class id {
        public static final int adRL=0x7f070001;
        public static final int add_dialogView=0x7f070002;
        public static final int btn_save=0x7f070004;
        public static final int edName=0x7f070003;
        public static final int mainRL=0x7f070000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int name_diag=0x7f030001;
    }
    public static final class raw {
        public static final int bonus_bell=0x7f040000;
        public static final int boom=0x7f040001;
        public static final int button=0x7f040002;
        public static final int fon=0x7f040003;
        public static final int rocket=0x7f040004;
        public static final int touch=0x7f040005;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int lan_error=0x7f060002;
        public static final int str_all=0x7f060003;
        public static final int str_entername=0x7f060001;
        public static final int str_label_score=0x7f060005;
        public static final int str_label_time=0x7f060004;
        public static final int str_settings_mus=0x7f060006;
        public static final int str_settings_snd=0x7f060007;
        public static final int str_settings_vib=0x7f060008;
    }
}
