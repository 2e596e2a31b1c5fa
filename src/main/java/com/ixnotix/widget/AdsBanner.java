/*
 * An advertising banner that pairs a PosterGalleryView of posters with a row of indicator dots in
 * a GridView, both inflated from ads_banner. Gallery positions are reduced modulo the poster count
 * to pick the focused dot and to report positions to a CallBack. Until setPosterSize is called
 * with a non-zero count, the dots stay hidden, auto-scroll does not start and selection callbacks
 * do not fire. updateImageUrl passes the poster data to the gallery's adapter.
 */
package com.ixnotix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.ixnotix.R;
import com.ixnotix.utils.DensityUtil;

import java.util.List;

public class AdsBanner extends FrameLayout {

    private static final int POINT_WIDTH_FOR_PHONE = 16;
    private static final int POINT_SPACING_FOR_PHONE = 0;

    private Context mContext;

    private PosterGalleryView mGalleryView;

    private FrameLayout mPointLayout;
    private GridView mPointGridView;

    private int pointSpacing;
    private int pointWidth;

    /**
     * Number of posters; it is 0 until setPosterSize, and it is the modulus that turns gallery
     * positions into dot indices.
     */
    private int size = 0;
    private GalleryAdapter mGalleryAdapter;
    private PointAdapter mPointAdapter;

    private CallBack callBack;

    public AdsBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    public AdsBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsBanner(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void init() {
        // Attaches the inflated layout to this view, so the findViewById calls below find its
        // children.
        LayoutInflater.from(mContext).inflate(R.layout.ads_banner, this, true);

        initGalleryView();

        mPointLayout = (FrameLayout) findViewById(R.id.point_layout);
        // The dots stay hidden until setPosterSize supplies a count.
        mPointLayout.setVisibility(View.GONE);
        mPointGridView = (GridView) findViewById(R.id.point_gridview);
        mPointGridView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Consuming move events keeps the dot grid from scrolling under a drag; other
                // events pass through.
                return motionEvent.getAction() == MotionEvent.ACTION_MOVE;
            }
        });

        initPointWidthAndSpace();
        // Creating the point adapter here means mPointAdapter is non-null when setPosterSize uses
        // the field directly.
        mPointGridView.setAdapter(getPointAdapter());

        mPointGridView.setColumnWidth(pointWidth);
        mPointGridView.setHorizontalSpacing(pointSpacing);
        mPointGridView.setStretchMode(GridView.NO_STRETCH);
    }

    private void initPointWidthAndSpace() {
        pointWidth = POINT_WIDTH_FOR_PHONE;
        pointSpacing = POINT_SPACING_FOR_PHONE;
        // Both dp constants are converted to pixels with DensityUtil before they size the grid
        // columns.
        pointWidth = DensityUtil.dip2px(mContext, pointWidth);
        pointSpacing = DensityUtil.dip2px(mContext, pointSpacing);
    }

    private void initGalleryView() {
        mGalleryView = (PosterGalleryView) findViewById(R.id.poster_gallery);
        mGalleryView.setFocusable(true);
        mGalleryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (callBack != null) {
                    // The gallery position is folded into the poster range; for example, position
                    // 7 with 3 posters reports 1.
                    callBack.onItemClick(position % size);
                }
            }
        });
        mGalleryView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Selections before setPosterSize are ignored, since the modulo by a zero size
                // would throw.
                if (size != 0) {
                    getPointAdapter().setFocus(position % size);
                    if (callBack != null) {
                        callBack.onItemSelected(position % size);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mGalleryView.setAdapter(getGalleryAdapter());
    }

    public void startAutoScroll() {
        // Does nothing while there are no posters.
        if (size > 0) {
            mGalleryView.startAutoScroll();
        }
    }

    public void stopAutoScroll() {
        mGalleryView.stopAutoScroll();
    }

    public void setPosterSize(int size, CallBack callBack) {
        // Only a changed count rebuilds the dots, resizes the grid and restarts scrolling; the
        // callback is replaced on every call.
        if (this.size != size) {
            this.size = size;
            mPointAdapter.setNum(size);
            LayoutParams layoutParams =
                    (LayoutParams) mPointGridView.getLayoutParams();
            // Width is (spacing + width) * size - spacing. With the defaults at density 2
            // (32px dots, 0 spacing), 3 posters give 96px, exactly the three columns.
            layoutParams.width = (pointSpacing + pointWidth) * size - pointSpacing;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            mPointGridView.setLayoutParams(layoutParams);
            // One column per poster keeps all dots on a single row.
            mPointGridView.setNumColumns(size);
            mPointLayout.setVisibility(View.VISIBLE);
            startAutoScroll();

            // After setNum has rebuilt the dots, focus goes to the first one.
            getPointAdapter().setFocus(0);
        }
        this.callBack = callBack;
    }

    public void updateImageUrl(List<AdsBean> data) {
        //更新urlAndNameMap
        mGalleryAdapter.setUrlAndNameMap(data);
    }

    /**
     * Created lazily with the current size.
     */
    private PointAdapter getPointAdapter() {
        if (mPointAdapter == null) {
            mPointAdapter = new PointAdapter(mContext, size);
        }
        return mPointAdapter;
    }

    private GalleryAdapter getGalleryAdapter() {
        if (mGalleryAdapter == null) {
            mGalleryAdapter = new GalleryAdapter(mContext);
        }
        return mGalleryAdapter;
    }

    public interface CallBack {
        void onItemClick(int position);

        void onItemSelected(int position);
    }

}
