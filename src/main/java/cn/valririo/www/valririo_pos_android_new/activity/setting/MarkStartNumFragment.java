/*
 * Input page for the mark number start value, with a title, a field of at most two characters
 * drawn from a string-resource alphabet, and cancel and OK buttons. newInstance stores the current
 * value in the arguments, and onCreateView prefills the field from them. On OK, onViewClicked
 * posts a type 1 SettingEvent with the raw text, pops the page with onBackPressed, then passes the
 * same text to resultListener if one is set. Cancel only pops the page.
 */
package cn.valririo.www.valririo_pos_android_new.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.SettingEvent;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;
import cn.valririo.www.util.ClickUtil;

/**
 * Input page for the mark number start value.
 */

public class MarkStartNumFragment extends BaseFragment {
    @BindView(R.id.title_tv)
    TextView markNoDescTv;
    @BindView(R.id.markno_et)
    EditText markNoEt;
    @BindView(R.id.cancel_btn)
    Button cancelBtn;
    @BindView(R.id.ok_btn)
    Button okBtn;

    /**
     * A null value becomes an empty string, so onCreateView never puts null into the field.
     */
    public static MarkStartNumFragment newInstance(String value) {
        MarkStartNumFragment fragment = new MarkStartNumFragment();
        Bundle bundle = new Bundle();
        bundle.putString("start_num_value", value == null ? "" : value);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_markno_input, container, false);
        ButterKnife.bind(this, rootView);

        String startNumValue = getArguments().getString("start_num_value");
        markNoDescTv.setText(getString(R.string.start_num));
        // setFilters replaces any filters from the layout. Set before setText, the two-character
        // limit also trims a longer prefilled value.
        markNoEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        markNoEt.setHint(R.string.start_num_hit);
        // Typed characters are limited to those in the resource string. Returning TYPE_CLASS_TEXT
        // asks for a text keyboard rather than the number pad a DigitsKeyListener would otherwise
        // request.
        markNoEt.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return getString(R.string.dst_alphabet_and_number).toCharArray();
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT;
            }
        });
        // Set last so the filter and key listener above already apply to it.
        markNoEt.setText(startNumValue);

        ClickUtil.showSoftKeyboard(markNoEt);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        ClickUtil.hideSoftKeyboard(markNoEt);
        super.onDestroyView();
    }

    @OnClick({R.id.cancel_btn, R.id.ok_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                getActivity().onBackPressed();
                break;
            case R.id.ok_btn:
                // The text is sent unchecked, so an empty field posts an empty string.
                String startNum = markNoEt.getText().toString();

                SettingEvent event = new SettingEvent();
                event.setType(1);
                event.setValueString(startNum);
                BusProvider.getInstance().post(event);

                // The page is popped before resultListener is called, so the listener runs after
                // the back navigation starts.
                getActivity().onBackPressed();

                if (resultListener != null) {
                    Intent result = new Intent();
                    // The result reuses the argument key, so a caller can pass the returned value
                    // straight back to newInstance.
                    result.putExtra("start_num_value", startNum);
                    resultListener.onResult(Activity.RESULT_OK, result);
                }

                break;

            default:
                break;
        }

    }

}
