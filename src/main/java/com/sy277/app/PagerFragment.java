/*
 * Displays one page of a pager: the index passed in the arguments picks both the label text and
 * the background colour of the inflated fragment_pager layout. onCreate stores the index so that
 * onViewCreated can use it later.
 */
package com.sy277.app;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sy277.app.newproject.R;

public class PagerFragment extends Fragment {
    private int pageIndex;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Arguments must be attached before the fragment is created, or getArguments() returns
        // null and this line throws. A Bundle without the key yields 0, which gives the red page.
        pageIndex = getArguments().getInt("key_of_index");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_pager, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        // The layout's parent_view must be a LinearLayout, or this assignment throws.
        LinearLayout parentView = view.findViewById(R.id.parent_view);
        TextView tvContent = view.findViewById(R.id.txt_content);

        // For an index of 2, the label reads "This is 2 fragment" and the background turns green.
        tvContent.setText("This is " + pageIndex + " fragment");
        switch (pageIndex){
            case 0:
                parentView.setBackgroundColor(Color.RED);
                break;
            case 1:
                parentView.setBackgroundColor(Color.YELLOW);
                break;
            case 2:
                parentView.setBackgroundColor(Color.GREEN);
                break;
            case 3:
                parentView.setBackgroundColor(Color.BLACK);
                break;
            case 4:
                parentView.setBackgroundColor(Color.BLUE);
                break;
            // Any index outside 0 to 4, such as 5 or -1, falls back to a white background.
            default:
                parentView.setBackgroundColor(Color.WHITE);
                break;
        }
    }

}
