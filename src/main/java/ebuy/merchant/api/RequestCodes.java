/*
 * Named integer constants grouped by prefix. Several groups reuse the same numbers, so a value
 * alone does not show which group it belongs to.
 */
package ebuy.merchant.api;

public interface RequestCodes {

    int STATE_ZERO = 0;

    int STATE_ONE = 1;

    int STATE_TWO = 2;

    int STATE_THREE = 3;

    int STATE_FOUR = 4;
    int TYPE_ZERO = 0;

    int TYPE_ONE = 1;

    int TYPE_TWO = 2;

    int FLAG_ON = 1;

    int FLAG_OFF = 0;

    int MODE_THREE = 3;

    int MODE_ZERO = 0;

    int MODE_ONE = 1;

    int MODE_TWO = 2;

    int LEVEL_ONE = 1;

    int LEVEL_TWO = 2;

    int STEP_ONE = 1;
}
