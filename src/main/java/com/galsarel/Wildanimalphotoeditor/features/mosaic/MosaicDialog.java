/*
 * Shows a full-screen dialog fragment where the user paints a mosaic effect onto a bitmap. show()
 * creates the fragment, hands it the bitmap and listener, then displays it. onCreateView connects
 * the MosaicView to a default shader item, a horizontal list of mosaic choices that reports back
 * through onSelected, a brush-size seek bar, and undo/redo buttons. Saving writes the rendered
 * result and several flags into the static Const fields, starts ColorsView, finishes the instance
 * held in ColorsView.newact and dismisses; closing or destroying clears Const.magicb_select, and
 * destruction also recycles the bitmap.
 */
package com.galsarel.Wildanimalphotoeditor.features.mosaic;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsarel.Wildanimalphotoeditor.R;
import com.galsarel.Wildanimalphotoeditor.activities.ColorsView;
import com.galsarel.Wildanimalphotoeditor.utils.Const;

public class MosaicDialog extends DialogFragment implements MosaicAdapter.MosaicChangeListener {

    private static final String TAG = "SplashDialog";
    public MosaicDialogListener mosaicDialogListener;
    public MosaicView mosaicView;
    public Bitmap bitmap;
    private SeekBar mosaicSize;
    private RelativeLayout loadingView;
    private RecyclerView rvMosaic;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The setters run before show() because the fragment's view is inflated later, and
     * onCreateView reads the bitmap field at that point.
     */
    public static MosaicDialog show(AppCompatActivity appCompatActivity, Bitmap bitmap, Bitmap adjustBitmap, MosaicDialogListener listener) {
        MosaicDialog fragment = new MosaicDialog();
        fragment.setBitmap(bitmap);
        fragment.setAdjustBitmap(adjustBitmap);
        fragment.setMosaicListener(listener);
        fragment.show(appCompatActivity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    public void setMosaicListener(MosaicDialogListener mosaicDialogListener) {
        this.mosaicDialogListener = mosaicDialogListener;
    }

    public void setAdjustBitmap(Bitmap adjustBitmap) {

    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        // The dialog window exists by this callback, so its enter and exit animation style can be
        // set here.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are filled through setters, not an arguments Bundle, so keeping the instance
        // across configuration changes is what keeps the bitmap and listener.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mosaic_layout, container, false);
        mosaicView = rootView.findViewById(R.id.mosaicView);
        mosaicView.setImageBitmap(bitmap);
        // Starts with a shader-mode item so painting works before the user picks anything from the
        // list.
        mosaicView.setMosaicItem(new MosaicAdapter.MosaicItem(R.drawable.mosaic_1, R.drawable.mosaic_11, MosaicAdapter.Mode.SHADER));
        loadingView = rootView.findViewById(R.id.loadingView);
        // Stays hidden until showLoading(true) is called.
        loadingView.setVisibility(View.GONE);
        mosaicSize = rootView.findViewById(R.id.mosaicSize);
        rvMosaic = rootView.findViewById(R.id.rvMosaic);
        rvMosaic.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvMosaic.setHasFixedSize(true);
        // Passing this as the listener routes each tapped item to onSelected, which swaps the
        // view's mosaic item.
        rvMosaic.setAdapter(new MosaicAdapter(getContext(), this));
        rootView.findViewById(R.id.imgSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Renders the painted result from the source bitmap and makes it both the current
                // and the reset image in shared state.
                Const.bmp_view=mosaicView.getBitmap(bitmap);
                Const.background_view = null;
                Const.resetBackground=Const.bmp_view;
                // Fixed values are written to shared static state before the next screen starts.
                Const.x=2;
                Const.y=1;
                Const.xx=2;
                Const.yy=1;
                Const.exitvalue=2;
                Const.magicb_select=false;
                Intent resultAct=new Intent(getContext(), ColorsView.class);
                startActivity(resultAct);
                // A new ColorsView is started first, then the one referenced by newact is
                // finished, so the new screen replaces the old one.
                ColorsView.newact.finish();
                dismiss();
            }
        });

        rootView.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.magicb_select=false;
                dismiss();
            }
        });

        mosaicSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Adds 25 so the brush never drops below 25: progress 0 gives 25, and progress 50
                // gives 75.
                mosaicView.setBrushBitmapSize(progress + 25);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Rebuilds the brush only when the drag ends, not on every progress tick.
                mosaicView.updateBrush();
            }
        });
        rootView.findViewById(R.id.undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mosaicView.undo();
            }
        });
        rootView.findViewById(R.id.redo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mosaicView.redo();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Done in onStart, once the dialog window exists, to stretch it over the whole screen
            // on a black background.
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Const.magicb_select=false;
        // Recycles the bitmap passed to show(), so callers must not draw it after the dialog is
        // gone. With the instance retained, a configuration change does not reach this point.
        bitmap.recycle();
        bitmap = null;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSelected(MosaicAdapter.MosaicItem item) {
        mosaicView.setMosaicItem(item);
    }

    /**
     * While the overlay shows, touches on the host activity's window are blocked, and a later call
     * with false is what restores them. It must come after onCreateView, which assigns
     * loadingView.
     */
    public void showLoading(boolean show) {
        if (show) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    public interface MosaicDialogListener {
        void onSaveMosaic(Bitmap bitmap);
    }
}
