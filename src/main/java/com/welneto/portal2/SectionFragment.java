/*
 * A fragment used for each bottom-bar section; it shows the label of the navigation destination it
 * was opened for, so one class serves every section.
 */
package com.welneto.portal2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

public class SectionFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root view is itself the TextView, which is why the inflated view is cast.
        TextView text = (TextView) inflater.inflate(R.layout.fragment_section, container, false);
        text.setText(NavHostFragment.findNavController(this).getCurrentDestination().getLabel());
        return text;
    }
}
