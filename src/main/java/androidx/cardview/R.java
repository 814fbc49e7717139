package androidx.cardview;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class R {
    private static transient boolean[] $jacocoData;

    private R() {
        boolean[] zArr = $jacocoInit();
        zArr[0] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr != null) {
            return zArr;
        }
        zArr = Offline.getProbes(7371466994773935906L, "androidx/cardview/R", 1);
        $jacocoData = zArr;
        return zArr;
    }

    public static final class attr {
        public static final int cardBackgroundColor = 2130968695;
        public static final int cardCornerRadius = 2130968696;
        public static final int cardElevation = 2130968697;
        public static final int cardMaxElevation = 2130968699;
        public static final int cardPreventCornerOverlap = 2130968700;
        public static final int cardUseCompatPadding = 2130968701;
        public static final int cardViewStyle = 2130968702;
        public static final int contentPadding = 2130968794;
        public static final int contentPaddingBottom = 2130968795;
        public static final int contentPaddingLeft = 2130968797;
        public static final int contentPaddingRight = 2130968798;
        public static final int contentPaddingTop = 2130968800;
        private static transient boolean[] $jacocoData;

        private attr() {
            boolean[] zArr = $jacocoInit();
            zArr[0] = true;
        }

        private static boolean[] $jacocoInit() {
            boolean[] zArr = $jacocoData;
            if (zArr != null) {
                return zArr;
            }
            zArr = Offline.getProbes(-8066924290724619664L, "androidx/cardview/R$attr", 1);
            $jacocoData = zArr;
            return zArr;
        }
    }

    public static final class color {
        public static final int cardview_dark_background = 2131099704;
        public static final int cardview_light_background = 2131099705;
        public static final int cardview_shadow_end_color = 2131099706;
        public static final int cardview_shadow_start_color = 2131099707;
        private static transient boolean[] $jacocoData;

        private color() {
            boolean[] zArr = $jacocoInit();
            zArr[0] = true;
        }

        private static boolean[] $jacocoInit() {
            boolean[] zArr = $jacocoData;
            if (zArr != null) {
                return zArr;
            }
            zArr = Offline.getProbes(-1396256960533261768L, "androidx/cardview/R$color", 1);
            $jacocoData = zArr;
            return zArr;
        }
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 2131165266;
        public static final int cardview_default_elevation = 2131165267;
        public static final int cardview_default_radius = 2131165268;
        private static transient boolean[] $jacocoData;

        private dimen() {
            boolean[] zArr = $jacocoInit();
            zArr[0] = true;
        }

        private static boolean[] $jacocoInit() {
            boolean[] zArr = $jacocoData;
            if (zArr != null) {
                return zArr;
            }
            zArr = Offline.getProbes(-5688670941222291781L, "androidx/cardview/R$dimen", 1);
            $jacocoData = zArr;
            return zArr;
        }
    }

    public static final class style {
        public static final int Base_CardView = 2131886097;
        public static final int CardView = 2131886317;
        public static final int CardView_Dark = 2131886318;
        public static final int CardView_Light = 2131886319;
        private static transient boolean[] $jacocoData;

        private style() {
            boolean[] zArr = $jacocoInit();
            zArr[0] = true;
        }

        private static boolean[] $jacocoInit() {
            boolean[] zArr = $jacocoData;
            if (zArr != null) {
                return zArr;
            }
            zArr = Offline.getProbes(-4783109299634715091L, "androidx/cardview/R$style", 1);
            $jacocoData = zArr;
            return zArr;
        }
    }

    public static final class styleable {
        public static final int[] CardView;
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;
        private static transient boolean[] $jacocoData;

        static {
            boolean[] $jacocoInit = $jacocoInit();
            CardView = new int[]{16843071, 16843072, R.attr.cardBackgroundColor, R.attr.cardCornerRadius, R.attr.cardElevation, R.attr.cardMaxElevation, R.attr.cardPreventCornerOverlap, R.attr.cardUseCompatPadding, R.attr.contentPadding, R.attr.contentPaddingBottom, R.attr.contentPaddingLeft, R.attr.contentPaddingRight, R.attr.contentPaddingTop};
            $jacocoInit[1] = true;
        }

        private styleable() {
            boolean[] zArr = $jacocoInit();
            zArr[0] = true;
        }

        private static boolean[] $jacocoInit() {
            boolean[] zArr = $jacocoData;
            if (zArr != null) {
                return zArr;
            }
            zArr = Offline.getProbes(691197812418984373L, "androidx/cardview/R$styleable", 2);
            $jacocoData = zArr;
            return zArr;
        }
    }
}
