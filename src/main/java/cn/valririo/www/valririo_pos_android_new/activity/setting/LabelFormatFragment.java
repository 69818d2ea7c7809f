/*
 * onCreateView fills the three fields from AppConfig and wires two buttons. One opens the cloud
 * printer popup; the other prints a test label. onBackPressed checks the fields one at a time and
 * stops at the first problem with a warning. Only after all checks pass does it store the three
 * numbers and post the event. The test button prints right away and does not save the values being
 * edited.
 */
package cn.valririo.www.valririo_pos_android_new.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.config.AppConfig;
import app.config.PrinterConfig;
import app.db.CloudPrinterDao;
import cn.valririo.www.hardware.printer.oject.TestLabelPrinter;
import cn.valririo.www.valririo_pos_android_new.activity.setting.printer.PopCloudPrinter;
import kotlin.Unit;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.SettingEvent;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.util.ClickUtil;
import app.vallador.SettingsStore;

/**
 * Edits label width, height and gap. Leaving saves them through SettingsStore and posts a type-18
 * SettingEvent. Also sets up the cloud label printer and prints a test label.
 */
public class LabelFormatFragment extends SettingFragment {
    @BindView(R.id.width_et)
    EditText widthEt;

    @BindView(R.id.height_et)
    EditText heightEt;

    @BindView(R.id.gap_et)
    EditText gapEt;

    @Override
    public boolean onBackPressed() {
        String widthStr = widthEt.getText().toString();
        String heightStr = heightEt.getText().toString();
        String gapStr = gapEt.getText().toString();

        // The checks run in order width, height, gap, so only the first empty field is reported.
        if (widthStr.equals("")) {
            showWarning(R.string.label_input_width);
            return true;
        }

        if (heightStr.equals("")) {
            showWarning(R.string.label_input_height);
            return true;
        }

        if (gapStr.equals("")) {
            showWarning(R.string.label_input_space);
            return true;
        }

        //去掉前导0的数字
        int width = Integer.parseInt(widthStr);
        // Integer.parseInt turns "080" into 80. It throws NumberFormatException on text that is
        // not a decimal int, and nothing here catches it.
        int height = Integer.parseInt(heightStr);
        int gap = Integer.parseInt(gapStr);

        // Only a zero width or height is rejected; a gap of 0 is accepted.
        if (width == 0) {
            showWarning(R.string.label_width_error);
            return true;
        }

        if (height == 0) {
            showWarning(R.string.label_height_error);
            return true;
        }

        // All three values are stored before the type-18 event is posted.
        SettingsStore.setLabelWidth(width);
        SettingsStore.setLabelHeight(height);
        SettingsStore.setLabelGap(gap);

        SettingEvent event = new SettingEvent();
        event.setType(18);
        BusProvider.getInstance().post(event);

        return false;
    }

    /**
     * Takes no arguments; all starting values come from AppConfig in onCreateView.
     */
    public static final LabelFormatFragment newInstance() {
        LabelFormatFragment fragment = new LabelFormatFragment();
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting_label_format, root, false);
        ButterKnife.bind(this, rootView);
        ((SettingActivity) getActivity()).setupViews();

        // The form shows AppConfig's current values, not the text from an earlier unsaved edit.
        widthEt.setText(String.valueOf(AppConfig.labelWidth));
        heightEt.setText(String.valueOf(AppConfig.labelHeight));
        gapEt.setText(String.valueOf(AppConfig.labelGap));

        // The label printer is printer uid 3; once saved, the printer setup runs again to create it.
        rootView.findViewById(R.id.cloud_label_printer_btn).setOnClickListener(v -> {
            // The popup gets uid 3 and whatever record CloudPrinterDao holds for that uid.
            PopCloudPrinter popCloudPrinter = new PopCloudPrinter(3L, CloudPrinterDao.getInstance().findByUid(3L), 2);
            popCloudPrinter.setCallback(printer -> {
                // The callback is a Kotlin function type, so it must return Unit.INSTANCE after
                // restarting the printer service.
                PrinterConfig.printerService.start();
                return Unit.INSTANCE;
            });
            popCloudPrinter.show(getActivity());
        });
        // A TestLabelPrinter is sent to the printer service without saving the form first.
        rootView.findViewById(R.id.label_test_btn).setOnClickListener(v -> PrinterConfig.printerService.print(new TestLabelPrinter()));

        // The keyboard opened here is closed in onDestroyView.
        ClickUtil.showSoftKeyboard(widthEt);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        ClickUtil.hideSoftKeyboard(widthEt);
        super.onDestroyView();
    }


    @Override
    public void onSettingFinished() {

    }
}
