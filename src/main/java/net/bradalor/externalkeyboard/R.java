package net.bradalor.externalkeyboard;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class id {
        public static final int menu_hide_icon=0x7f090001;
        public static final int titleDivider=0x7f090000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int keyboard_layout_dialog_switch_hint=0x7f030001;
    }
    public static final class menu {
        public static final int menu=0x7f080000;
    }
    public static final class raw {
        public static final int keyboard_layout_arabic=0x7f050000;
        public static final int keyboard_layout_armenian_eastern=0x7f050001;
        public static final int keyboard_layout_belgian=0x7f050002;
        public static final int keyboard_layout_brazilian=0x7f050003;
        public static final int keyboard_layout_bulgarian=0x7f050004;
        public static final int keyboard_layout_bulgarian_phonetic=0x7f050005;
        public static final int keyboard_layout_croatian_and_slovenian=0x7f050006;
        public static final int keyboard_layout_czech=0x7f050007;
        public static final int keyboard_layout_czech_qwertz=0x7f050008;
        public static final int keyboard_layout_danish=0x7f050009;
        public static final int keyboard_layout_english_uk=0x7f05000a;
        public static final int keyboard_layout_english_us=0x7f05000b;
        public static final int keyboard_layout_english_us_colemak=0x7f05000c;
        public static final int keyboard_layout_english_us_dvorak=0x7f05000d;
        public static final int keyboard_layout_english_us_intl=0x7f05000e;
        public static final int keyboard_layout_english_us_workman=0x7f05000f;
        public static final int keyboard_layout_estonian=0x7f050010;
        public static final int keyboard_layout_finnish=0x7f050011;
        public static final int keyboard_layout_french=0x7f050012;
        public static final int keyboard_layout_french_ca=0x7f050013;
        public static final int keyboard_layout_german=0x7f050014;
        public static final int keyboard_layout_greek=0x7f050015;
        public static final int keyboard_layout_hebrew=0x7f050016;
        public static final int keyboard_layout_hungarian=0x7f050017;
        public static final int keyboard_layout_hungarian_qwerty=0x7f050018;
        public static final int keyboard_layout_icelandic=0x7f050019;
        public static final int keyboard_layout_italian=0x7f05001a;
        public static final int keyboard_layout_latvian_qwerty=0x7f05001b;
        public static final int keyboard_layout_lithuanian=0x7f05001c;
        public static final int keyboard_layout_norwegian=0x7f05001d;
        public static final int keyboard_layout_polish=0x7f05001e;
        public static final int keyboard_layout_portuguese=0x7f05001f;
        public static final int keyboard_layout_russian=0x7f050020;
        public static final int keyboard_layout_russian_mac=0x7f050021;
        public static final int keyboard_layout_russian_phonetic=0x7f050022;
        public static final int keyboard_layout_slovak=0x7f050023;
        public static final int keyboard_layout_slovak_qwertz=0x7f050024;
        public static final int keyboard_layout_spanish=0x7f050025;
        public static final int keyboard_layout_spanish_latin=0x7f050026;
        public static final int keyboard_layout_swedish=0x7f050027;
        public static final int keyboard_layout_swiss_french=0x7f050028;
        public static final int keyboard_layout_swiss_german=0x7f050029;
        public static final int keyboard_layout_turkish=0x7f05002a;
        public static final int keyboard_layout_ukrainian=0x7f05002b;
    }
    public static final class string {
        public static final int app_label=0x7f060000;
        public static final int auto_caps=0x7f060001;
        public static final int auto_caps_summary=0x7f060002;
        public static final int auto_punctuate=0x7f060003;
        public static final int auto_punctuate_summary=0x7f060004;
        public static final int auto_replace=0x7f060005;
        public static final int auto_replace_summary=0x7f060006;
        public static final int hardkeyboard_category=0x7f060007;
        public static final int hide_icon_dialog_no=0x7f060039;
        public static final int hide_icon_dialog_text=0x7f06003a;
        public static final int hide_icon_dialog_title=0x7f06003b;
        public static final int hide_icon_dialog_yes=0x7f06003c;
        public static final int hide_icon_string=0x7f06003d;
        public static final int hide_icon_toast_no=0x7f06003e;
        public static final int hide_icon_toast_yes=0x7f06003f;
        public static final int keyboard_layout_arabic=0x7f060008;
        public static final int keyboard_layout_armenian_eastern_label=0x7f060009;
        public static final int keyboard_layout_belgian=0x7f06000a;
        public static final int keyboard_layout_brazilian=0x7f06000b;
        public static final int keyboard_layout_bulgarian=0x7f06000c;
        public static final int keyboard_layout_bulgarian_phonetic=0x7f060038;
        public static final int keyboard_layout_croatian=0x7f06000d;
        public static final int keyboard_layout_czech=0x7f06000e;
        public static final int keyboard_layout_czech_qwertz=0x7f06000f;
        public static final int keyboard_layout_danish=0x7f060010;
        public static final int keyboard_layout_default_label=0x7f060011;
        public static final int keyboard_layout_dialog_setup_button=0x7f060012;
        public static final int keyboard_layout_dialog_switch_hint=0x7f060013;
        public static final int keyboard_layout_dialog_title=0x7f060014;
        public static final int keyboard_layout_english_uk_label=0x7f060015;
        public static final int keyboard_layout_english_us_colemak_label=0x7f060016;
        public static final int keyboard_layout_english_us_dvorak_label=0x7f060017;
        public static final int keyboard_layout_english_us_intl=0x7f060018;
        public static final int keyboard_layout_english_us_label=0x7f060019;
        public static final int keyboard_layout_english_us_workman_label=0x7f06001a;
        public static final int keyboard_layout_estonian=0x7f06001b;
        public static final int keyboard_layout_finnish=0x7f06001c;
        public static final int keyboard_layout_french_ca_label=0x7f06001d;
        public static final int keyboard_layout_french_label=0x7f06001e;
        public static final int keyboard_layout_german_label=0x7f06001f;
        public static final int keyboard_layout_greek=0x7f060020;
        public static final int keyboard_layout_hebrew=0x7f060021;
        public static final int keyboard_layout_hungarian=0x7f060022;
        public static final int keyboard_layout_hungarian_qwerty=0x7f060023;
        public static final int keyboard_layout_icelandic=0x7f060024;
        public static final int keyboard_layout_italian=0x7f060025;
        public static final int keyboard_layout_latvian=0x7f060026;
        public static final int keyboard_layout_lithuanian=0x7f060027;
        public static final int keyboard_layout_norwegian=0x7f060028;
        public static final int keyboard_layout_polish=0x7f060029;
        public static final int keyboard_layout_portuguese=0x7f06002a;
        public static final int keyboard_layout_russian_label=0x7f06002b;
        public static final int keyboard_layout_russian_mac_label=0x7f06002c;
        public static final int keyboard_layout_slovak=0x7f06002d;
        public static final int keyboard_layout_slovak_qwertz=0x7f06002e;
        public static final int keyboard_layout_slovenian=0x7f06002f;
        public static final int keyboard_layout_spanish_label=0x7f060030;
        public static final int keyboard_layout_spanish_latin=0x7f060031;
        public static final int keyboard_layout_swedish=0x7f060032;
        public static final int keyboard_layout_swiss_french_label=0x7f060033;
        public static final int keyboard_layout_swiss_german_label=0x7f060034;
        public static final int keyboard_layout_turkish=0x7f060035;
        public static final int keyboard_layout_ukrainian=0x7f060036;
        public static final int keyboard_layouts_label=0x7f060037;
    }
    public static final class xml {
        public static final int keyboard_layouts=0x7f040000;
        public static final int language_settings=0x7f040001;
    }
}
