/*
 * Shows a full-screen, swipeable preview of a list of image URLs, with a cancel button, a save
 * button that downloads the visible image to the album, and a "(n/total)" indicator. Callers set
 * the list and the starting index before the view is created. onViewCreated copies that index into
 * currentPos, connects the ViewPager to the inner adapter, and keeps currentPos in step with page
 * selection, so the save button and the indicator always act on the page on screen. The inner
 * adapter inflates one zoomable page per URL and loads its image through Glide in loadSingleImage.
 */
package me.ele.needle.widget;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.List;

import me.ele.needle.framework.R;
import me.ele.needle.utils.IOUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ImagePreviewDialogFragment extends DialogFragment {
    private ViewPager viewPager;
    private View btnCancel;
    private View btnSave;
    private TextView imageIndicator;
    private List<String> imageList;
    SlidingImageAdapter adapter;
    /**
     * selectedIndex is the requested starting page and is only read when the view is built;
     * currentPos follows the page now shown and is what save and the indicator use.
     */
    private int selectedIndex = 0;
    private int currentPos = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A full-screen black theme without a title bar lets the pager fill the whole screen.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.needle_widget_image_preview_fragment, container);
    }

    /**
     * Call this before the view is created: onViewCreated hands this same list reference to the
     * adapter, so replacing the list afterwards does not reach the pager.
     */
    public void setImageList(List<String> imageList){
        this.imageList = imageList;
    }

    public void setSelectedIndex(int selectedIndex){
        this.selectedIndex = selectedIndex;
    }

    /**
     * A null list counts as zero images.
     */
    private int getSize(){
        return this.imageList != null ? this.imageList.size() : 0;
    }

    /**
     * Turns the zero-based position into a one-based label, e.g. position 2 with 5 images gives
     * "(3/5)".
     */
    private String getIndicator(int position){
        return "("+(position+1) + "/" + getSize() + ")";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Seeded first so that the indicator, and a save tap before any swipe, refer to the
        // starting image.
        currentPos = selectedIndex;
        super.onViewCreated(view, savedInstanceState);
        btnCancel = view.findViewById(R.id.tv_cancel);
        btnSave = view.findViewById(R.id.tv_save);
        imageIndicator = (TextView) view.findViewById(R.id.image_indicator);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image is fetched again by URL with an asynchronous OkHttp call; onResponse
                // runs off the main thread, so decoding and saving happen there.
                Call call = IOUtils.downloadImage(imageList.get(currentPos));
                call.enqueue(new Callback() {
                    @Override
                    public void onResponse(final Call call, Response response) throws IOException {
                        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                        IOUtils.saveImageToAlbum(getActivity(), bitmap);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }
                });

            }
        });
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        // Tapping any page also closes the dialog, just like the cancel button.
        adapter = new SlidingImageAdapter(view.getContext());
        adapter.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // setAdapter runs while the adapter's list is still null, so getCount is 0; setImages plus
        // notifyDataSetChanged then give the pager the real count.
        viewPager.setAdapter(adapter);
        adapter.setImages(imageList);
        adapter.notifyDataSetChanged();
        // This must follow the notify, otherwise the pager would not yet have enough pages to jump
        // to selectedIndex.
        viewPager.setCurrentItem(selectedIndex);
        // The indicator is hidden only for exactly one image; a null or empty list still shows it,
        // e.g. "(1/0)".
        if(this.imageList != null && this.imageList.size() == 1) {
            imageIndicator.setVisibility(View.GONE);
        } else {
            imageIndicator.setVisibility(View.VISIBLE);
            imageIndicator.setText(getIndicator(currentPos));
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the page used by save and the indicator label in step with swipes.
                currentPos = position;
                imageIndicator.setText(getIndicator(currentPos));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Shows a placeholder while loading and a failure image on error; getActivity() requires the
     * fragment to be attached.
     */
    private void loadSingleImage(String image, ImageView imageView){
        Glide.with(getActivity())
                .load(image)
                .placeholder(R.mipmap.needle_image_placeholder)
                .error(R.mipmap.needle_image_load_failed)
                .into(imageView);
    }

    /**
     * Pages are plain inflated views, and the view itself serves as the key object for each
     * position.
     */
    class SlidingImageAdapter extends PagerAdapter {

        private LayoutInflater layoutInflater;
        private List<String> images;
        private View.OnClickListener onClickListener;

        public void setImages(List<String> imagesList) {
            this.images = imagesList;
        }

        public void setOnClickListener(View.OnClickListener onClickListener){
            this.onClickListener = onClickListener;
        }

        public SlidingImageAdapter(Context context) {
            this.layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false because the view is added to the container
            // explicitly below.
            View mView = layoutInflater.inflate(R.layout.needle_viewpager_item, container, false);
            ScaleImageView iv = (ScaleImageView) mView.findViewById(R.id.scale_img);
            // Forwards page taps to the listener set through setOnClickListener; the null check
            // covers the case where none was set.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onClickListener != null) {
                        onClickListener.onClick(view);
                    }
                }
            });
            iv.enable();
            loadSingleImage(images.get(position), iv);
            // The returned view is the key that isViewFromObject compares by equality and that
            // destroyItem removes.
            container.addView(mView, 0);
            return mView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // A null list yields no pages; this is the case when setAdapter runs before setImages.
            return images == null ? 0 : images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

    }
}
