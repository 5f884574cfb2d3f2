/*
 * Opens a dialog that previews a list of images sent by a page. execute checks that the list is
 * present and not empty, copies each item's uri into a plain string list, and hands that list and
 * the starting index to a new ImagePreviewDialogFragment. That fragment is shown through the
 * activity's fragment manager under the tag "fm_preview".
 */
package me.ele.needle.plugins.images;

import android.app.FragmentManager;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.ele.needle.api.Needle;
import me.ele.needle.api.NeedlePlugin;
import me.ele.needle.api.response.ErrorResponse;
import me.ele.needle.api.response.ErrorType;
import me.ele.needle.widget.ImagePreviewDialogFragment;

public class PluginImagePreview extends NeedlePlugin<PluginImagePreview.Param> {

    private Needle mNeedle;
    /**
     * This field and the fragment below are overwritten on every execute call, so they refer only
     * to the most recent preview.
     */
    private FragmentManager mFragmentManager;
    private ImagePreviewDialogFragment mImagePreviewDialogFragment;

    public PluginImagePreview(Needle needle) {
        super(needle);
        this.mNeedle = needle;
    }

    @Override
    public void execute(Param param) {
        // A missing or empty image list fails as a bad request.
        if (param.getImages() == null || param.getImages().size() == 0) {
            fail(new ErrorResponse(ErrorType.ERROR_TYPE_BAD_REQUEST.getErrorType(),
                    "no uri provided"));
            return;
        }
        mFragmentManager = mNeedle.getActivity().getFragmentManager();
        mImagePreviewDialogFragment = new ImagePreviewDialogFragment();
        if (param.getImages() == null) {
            fail(new ErrorResponse(ErrorType.ERROR_TYPE_BAD_REQUEST.getErrorType(),
                    "no uri provided"));
        } else {
            List<String> imageList = new ArrayList<>();
            // Order is kept, so index i in images is index i in imageList; a missing uri is copied
            // as null.
            for (ImageItem imageItem : param.getImages()) {
                imageList.add(imageItem.getUri());
            }
            mImagePreviewDialogFragment.setImageList(imageList);
            // selectedIndex is an int, so a page that omits it starts at 0; for three images the
            // meaningful range is 0 to 2, and the value is passed on unchecked.
            mImagePreviewDialogFragment.setSelectedIndex(param.selectedIndex);
            mImagePreviewDialogFragment.show(mFragmentManager, "fm_preview");
        }
    }

    @Override
    public String getPluginName() {
        return "needle.image.previewer";
    }

    class ImageItem {
        @SerializedName("uri")
        private String uri;

        public String getUri() {
            return uri;
        }

    }

    class Param {
        @SerializedName("images")
        private List<ImageItem> images;
        @SerializedName("selectedIndex")
        private int selectedIndex;

        public List<ImageItem> getImages() {
            return images;
        }
    }

}
