/*
 * Holds fixed integer identifiers for views, layouts and colors, grouped into three nested holder
 * classes. Code refers to them by name as compile-time constants instead of writing the numbers
 * out.
 */
package app.log;

/**
 * to identify id|resource
 */
public final class ResourceIds {

    public static final class ViewIds {
        /**
         * These are static final int literals, so the compiler copies the values into every class
         * that uses them. Changing a value here only takes effect in those classes after they are
         * recompiled.
         */
        public static final int tlBottom = 2131231589,
                llTable = 2131231217,
                tvTimeTag = 2131231703,
                tvStatusTag = 2131231698,
                tvStatus = 2131231697,
                tvResponseTag = 2131231689,
                tvResponseTime = 2131231690,
                tvInterfaceNameTag = 2131231657,
                tvInterfaceName = 2131231656,
                tvHide = 2131231652,
                tvClear = 2131231628,
                llNetDetail = 2131231212,
                tvMethodTag = 2131231662,
                tvMethod = 2131231661,
                tvCompleteUrlTag = 2131231633,
                tvCompleteUrl = 2131231632,
                llHeaders = 2131231209,
                tvHeadersTag = 2131231651,
                tvResult = 2131231691,
                tableTitle = 2131231552,
                listView = 2131231206,
                ivDivenLine = 2131231135,
                tvName = 2131231665,
                tvValue = 2131231712;
    }

    public static final class LayoutIds {

        /**
         * Layout identifiers are kept in their own holder, apart from view identifiers, even where
         * the names look alike.
         */
        public static final int layout_dialog_console = 2131427517,
                layout_net_detail = 2131427525,
                item_list_header = 2131427480,
                item_list_net_log = 2131427483;
    }

    /**
     * color-resources
     */
    public static final class ColorIds {
        /**
         * Color identifiers follow the same copy-at-compile-time rule as the other holders.
         */
        public static final int diven_line = 2131034197,
                diven_line_black = 2131034198;
    }
}
