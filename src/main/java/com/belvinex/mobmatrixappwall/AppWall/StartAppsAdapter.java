/*
 * Supplies the grid cells for the app wall. Each cell is a rounded white card with an icon on top
 * and a title of up to two lines at the bottom, sized by screen-height buckets. onCreateViewHolder
 * creates the card and the size params in shared fields, then constructs ViewHolder, whose
 * constructor reads those fields and adds its views to that same card. That is why the fields must
 * be set before each holder is built. onBindViewHolder sets the title from HTML and loads the icon
 * with Picasso, showing a bitmap made from MyUrls.loading while loading or on error.
 */
package com.belvinex.mobmatrixappwall.AppWall;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvinex.mobmatrixappwall.model.Apps;
import com.belvinex.mobmatrixappwall.urls.BitmapCreater;
import com.belvinex.mobmatrixappwall.urls.MyUrls;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StartAppsAdapter extends RecyclerView.Adapter<StartAppsAdapter.ViewHolder> {
    private List<Apps> appList;
    private LayoutInflater inflater;
    private CardView cv;
    private Context activity;
    /**
     * Holds only the app being bound, overwritten on every bind.
     */
    private Apps currentApp;

    /**
     * New objects are created in each onCreateViewHolder call and read by the ViewHolder
     * constructor right after. Each card therefore gets its own params, and later rule changes do
     * not leak between cards.
     */
    private LinearLayout.LayoutParams paramsm,paramsmImg;
    private RelativeLayout.LayoutParams paramsmText;

    private String Appname;
    private int width;
    private int height;

    /**
     * appList is held by reference, not copied. A null list shows zero items, per getItemCount.
     */
    StartAppsAdapter(Context context, List<Apps> apps) {
        activity = context;

        width= getScreenWidth();
        height = getScreenHeight();
        appList = apps;
        inflater = LayoutInflater.from(context);

    }

    /**
     * Height buckets set the card height, the square icon size and the margins in pixels. For
     * example, a height of 1600 falls in the over-1520, under-1920 bucket, giving a 424 px card, a
     * 272 px icon and 12 px margins. Exactly 1920 takes the next bucket: a 416 px card with a 298
     * px icon. These bounds differ from the ones in BelviNexAppWall.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){

        // Stored in a field so the ViewHolder constructor, called below, can add the cell content
        // to this card.
        cv = new CardView(activity);

        if (height <= 900) {
            paramsm = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    196
            );
            paramsmImg = new LinearLayout.LayoutParams(
                    124,
                    124);
            paramsmImg.setMargins(3, 10, 3, 3);


            paramsmText = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsmText.setMargins(5, 5, 5, 5);

            paramsm.setMargins(8, 8, 8, 8);
        } else if (height > 900 && height <= 1280) {
            paramsm = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    260);

            paramsmImg = new LinearLayout.LayoutParams(
                    172,
                    172);
            paramsmImg.setMargins(3, 12, 3, 3);


            paramsmText = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsmText.setMargins(8, 8, 8, 8);

            paramsm.setMargins(8, 8, 8, 8);
        } else if (height > 1280 && height <= 1520) {
            paramsm = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    372);
            paramsmImg = new LinearLayout.LayoutParams(
                    248,
                    248);
            paramsmImg.setMargins(5,15,5,5);


            paramsmText = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsmText.setMargins(12,12,12,12);

            paramsm.setMargins(12,12,12,12);
        }else if (height > 1520 && height < 1920) {
            paramsm = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    424);
            paramsmImg = new LinearLayout.LayoutParams(
                    272,
                    272);
            paramsmImg.setMargins(5,15,5,5);


            paramsmText = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsmText.setMargins(12,12,12,12);

            paramsm.setMargins(12,12,12,12);
        }else if (height >= 1920 && height < 2000) {
            paramsm = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    416);
            paramsmImg = new LinearLayout.LayoutParams(
                    298,
                    298);
            paramsmImg.setMargins(5,15,5,5);


            paramsmText = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsmText.setMargins(12,12,12,12);

            paramsm.setMargins(12,12,12,12);
        }else{
            paramsm = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    448);
            paramsmImg = new LinearLayout.LayoutParams(
                    298,
                    298);
            paramsmImg.setMargins(5,15,5,5);


            paramsmText = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsmText.setMargins(12,12,12,12);

            paramsm.setMargins(12,12,12,12);
        }

        paramsm.gravity = Gravity.CENTER_VERTICAL;

        cv.setClickable(true);
        cv.setFocusable(true);

        // The radius and elevation are in pixels. If setting the elevation throws, the card falls
        // back to a flat look.
        cv.setRadius(20);


        try {
            cv.setCardElevation(3);
        } catch (Exception w) {
            cv.setCardElevation(0);

        }



        cv.setLayoutParams(paramsm);
        cv.setCardBackgroundColor(Color.parseColor("#FFFFFF"));

        // The same card becomes the holder's itemView, and the constructor fills it before
        // returning.
        return new ViewHolder(cv);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Bind errors are swallowed: a bad title leaves that cell's earlier text, and the icon is
        // cleared so a recycled cell shows no earlier app's icon.
        currentApp = appList.get(position);

        try {
            // Html.fromHtml turns markup in the name into styled text. The title's length filter
            // then cuts it to 35 characters.
            holder.TV_Title.setText(Html.fromHtml(currentApp.getApp_name()));
            // The same loading bitmap serves as both placeholder and error image, so a failed
            // download keeps showing it.
            Bitmap bitmap = BitmapCreater.images(MyUrls.loading);
            final Drawable dImage = new BitmapDrawable(activity.getResources(), bitmap);

            Picasso.get().load(currentApp.getApp_icon()).placeholder(dImage).error(dImage).into(holder.imageView);

        }catch (Exception e){
            Picasso.get().cancelRequest(holder.imageView);
            holder.imageView.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return appList == null ? 0 : appList.size();
    }

    /**
     * Constructed only from onCreateViewHolder, after cv, paramsmImg and paramsmText are set for
     * the new card. It builds a vertical column, with the icon box above the title box, and
     * appends it to that card.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        ImageView imageView;
        TextView TV_Title;

        public ViewHolder(View itemView) {
            super(itemView);
            linearLayout = new LinearLayout(activity);

            LinearLayout.LayoutParams paramsml = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            paramsml.gravity = Gravity.CENTER;
            linearLayout.setLayoutParams(paramsml);


            RelativeLayout rl = new RelativeLayout(activity);

            RelativeLayout.LayoutParams r1params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            r1params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rl.setGravity(Gravity.CENTER_HORIZONTAL);
            rl.setLayoutParams(r1params);

            // FIT_XY stretches the icon to the fixed square from paramsmImg, ignoring the image's
            // aspect ratio.
            imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            paramsmImg.gravity = Gravity.CENTER_HORIZONTAL;
            imageView.setLayoutParams(paramsmImg);




            rl.addView(imageView);



            RelativeLayout relativeLayout = new RelativeLayout(activity);

            RelativeLayout.LayoutParams paramsmlRel = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsmlRel.setMargins(3, 0, 3, 8);
            paramsmlRel.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayout.setLayoutParams(paramsmlRel);

            TV_Title = new TextView(activity);


            // This rule changes the paramsmText object created for this card only.
            paramsmText.addRule(RelativeLayout.CENTER_IN_PARENT);
            TV_Title.setGravity(Gravity.CENTER);
            TV_Title.setTextColor(Color.parseColor("#212121"));
            TV_Title.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            // Two lines at most with a trailing ellipsis. The 35-character filter applies to text
            // passed through setText.
            TV_Title.setSingleLine(false);
            TV_Title.setMaxLines(2);
            TV_Title.setFilters(new InputFilter[]{new InputFilter.LengthFilter(35)});

            TV_Title.setEllipsize(TextUtils.TruncateAt.END);
            TV_Title.setLayoutParams(paramsmText);
            // Title size steps with screen height: 10.5 sp up to 800, 11.5 sp up to 1280, 12 sp
            // above. A 1000 px screen gets 11.5 sp.
            if (height <= 800) {
                TV_Title.setTextSize(10.5f);
            } else if (height > 800 && height <= 1280) {
                TV_Title.setTextSize(11.5f);
            } else if (height > 1280 && height <= 1920) {
                TV_Title.setTextSize(12f);
            } else {
                TV_Title.setTextSize(12f);
            }


            relativeLayout.addView(TV_Title);
            linearLayout.addView(rl);
            linearLayout.addView(relativeLayout);
            cv.addView(linearLayout);


        }
    }

    /**
     * Static and based on the system display, so the result does not depend on the adapter's
     * context.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }




}
