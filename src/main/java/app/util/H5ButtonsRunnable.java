/*
 * Turns a JSON array of button descriptions into the title bar's four fixed slots: two text
 * buttons, one icon button and an overflow "more" icon. run parses every entry into an
 * H5ButtonEntity, then chooses a layout by entry count and by each entry's type. It shows or hides
 * each slot and attaches a listener that holds this runnable, so taps reach the WebView. Because
 * it touches views it has to run on the UI thread, and H5BarHelper posts it there.
 */
package app.util;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.model.H5ButtonEntity;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

import org.json.JSONArray;

public class H5ButtonsRunnable implements Runnable {
    /**
     * The click listeners read activity and webView back from these fields.
     */
    public final H5BarHelper helper;
    public final JSONArray buttons;
    public final Activity activity;
    public final WebView webView;

    public H5ButtonsRunnable(H5BarHelper helper, JSONArray buttons, Activity activity, WebView webView) {
        this.helper = helper;
        this.buttons = buttons;
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void run() {
        try {
            ArrayList<H5ButtonEntity> list = new ArrayList<>();
            // All entries are parsed before any view changes, so a malformed entry throws here and
            // the bar keeps its previous state.
            for (int i = 0; i < buttons.length(); i++) {
                H5ButtonEntity entity = H5ButtonEntity.parse(buttons.getJSONObject(i));
                list.add(entity);
            }

            // With three or more entries no individual button is shown; every slot except "more"
            // is hidden and the whole list goes to the popup, so four entries give one "more" icon
            // that lists all four.
            if (list.size() >= 3) {
                // 大于等于3个按钮的情况就只显示三个点
                Button btnFirst = activity.findViewById(R.id.btn_h5_first);
                btnFirst.setVisibility(View.GONE);
                Button btnSecond = activity.findViewById(R.id.btn_h5_second);
                btnSecond.setVisibility(View.GONE);
                ImageButton ibThird = activity.findViewById(R.id.ib_h5_third);
                ibThird.setVisibility(View.GONE);
                ImageButton ibMore = activity.findViewById(R.id.ib_h5_more);
                ibMore.setVisibility(View.VISIBLE);

                ibMore.setOnClickListener(new MoreButtonClickListener(this, list));

            } else if (list.size() == 2) {

                H5ButtonEntity entity1 = list.get(0);
                H5ButtonEntity entity2 = list.get(1);

                // Only text then text, or text then icon, has a layout; icon then text, two icons,
                // or any other type leaves every slot's visibility and listener as the previous
                // call set them.
                if (entity1.type.equals("text") && entity2.type.equals("text")) {
                    //如果都是文字按钮,就显示两个文字按钮
                    Button btnFirst = activity.findViewById(R.id.btn_h5_first);
                    btnFirst.setVisibility(View.VISIBLE);
                    Button btnSecond = activity.findViewById(R.id.btn_h5_second);
                    btnSecond.setVisibility(View.VISIBLE);
                    ImageButton ibThird = activity.findViewById(R.id.ib_h5_third);
                    ibThird.setVisibility(View.GONE);
                    ImageButton ibMore = activity.findViewById(R.id.ib_h5_more);
                    ibMore.setVisibility(View.GONE);

                    btnFirst.setText(entity1.name);
                    btnSecond.setText(entity2.name);

                    btnFirst.setOnClickListener(new FirstTextClickListener(this, entity1));
                    btnSecond.setOnClickListener(new SecondTextClickListener(this, entity2));

                } else if (entity1.type.equals("text") && entity2.type.equals("icon")) {
                    //如果为1个文字,1个图标,就显示左边文字右边图标
                    Button btnFirst = activity.findViewById(R.id.btn_h5_first);
                    btnFirst.setVisibility(View.VISIBLE);
                    Button btnSecond = activity.findViewById(R.id.btn_h5_second);
                    btnSecond.setVisibility(View.GONE);
                    ImageButton ibThird = activity.findViewById(R.id.ib_h5_third);
                    ibThird.setVisibility(View.VISIBLE);
                    ImageButton ibMore = activity.findViewById(R.id.ib_h5_more);
                    ibMore.setVisibility(View.GONE);

                    btnFirst.setText(entity1.name);

                    btnFirst.setOnClickListener(new FirstTextWithIconClickListener(this, entity1));
                    ibThird.setOnClickListener(new SecondIconClickListener(this, entity2));
                }


            } else if (list.size() == 1){
                //如果只有1个按钮
                H5ButtonEntity entity = list.get(0);
                if (entity.type.equals("text")) {
                    //如果只有一个文字按钮就只显示Button_first
                    Button btnFirst = activity.findViewById(R.id.btn_h5_first);
                    btnFirst.setVisibility(View.VISIBLE);
                    Button btnSecond = activity.findViewById(R.id.btn_h5_second);
                    btnSecond.setVisibility(View.GONE);
                    ImageButton ibThird = activity.findViewById(R.id.ib_h5_third);
                    ibThird.setVisibility(View.GONE);
                    ImageButton ibMore = activity.findViewById(R.id.ib_h5_more);
                    ibMore.setVisibility(View.GONE);

                    btnFirst.setText(entity.name);
                    // Each single-button case has its own listener class, but each one still sends
                    // only the entity's cb to h5Bridge.
                    btnFirst.setOnClickListener(new SingleTextClickListener(this, entity));
                } else if (list.get(0).type.equals("icon")) {
                    // 如果只有一个图标按钮就显示Button_third,隐藏其他按钮
                    Button btnFirst = activity.findViewById(R.id.btn_h5_first);
                    btnFirst.setVisibility(View.GONE);
                    Button btnSecond = activity.findViewById(R.id.btn_h5_second);
                    btnSecond.setVisibility(View.GONE);
                    ImageButton ibThird = activity.findViewById(R.id.ib_h5_third);
                    ibThird.setVisibility(View.VISIBLE);
                    ImageButton ibMore = activity.findViewById(R.id.ib_h5_more);
                    ibMore.setVisibility(View.GONE);

                    //设置监听器
                    ibThird.setOnClickListener(new SingleIconClickListener(this, entity));
                }


            }

        } catch (Exception e) {
            // Any failure, such as a JSON error or a view id missing from the activity's layout,
            // is only printed; slots updated before the failure keep their new state.
            e.printStackTrace();
        }

    }
}
