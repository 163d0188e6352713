/*
 * Mirrors the first fragment: it inflates SecondFragmentBinding, and its button returns through
 * the SecondFragment-to-FirstFragment action of the fragment's NavController.
 */
package com.dalberex.colorphone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import app.databinding.SecondFragmentBinding;

public class SecondFragment extends Fragment {

    /**
     * Valid only while the view exists, from onCreateView until onDestroyView clears it.
     */
    private SecondFragmentBinding binding;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        binding = SecondFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references held by the binding when the view is destroyed, since the
        // fragment may outlive its view.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onViewCreated runs after onCreateView, so the binding is already set here.
        binding.navigateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavHostFragment.findNavController(SecondFragment.this)
                        .navigate(R.id.action_SecondFragment_to_FirstFragment);
            }
        });
    }

}
