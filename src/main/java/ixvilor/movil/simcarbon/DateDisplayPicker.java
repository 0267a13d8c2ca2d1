/*
 * A TextView that holds a yyyy-MM-dd date. A tap opens a DatePickerDialog set to the date shown,
 * and the chosen date is written back as text. The view is its own dialog listener, so onDateSet
 * is the only place the picker changes the text.
 */
package ixvilor.movil.simcarbon;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

//Campo de fecha (yyyy-MM-dd) que abre un selector de fecha al tocarlo
public class DateDisplayPicker extends TextView implements DatePickerDialog.OnDateSetListener {

	public DateDisplayPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar cal = Calendar.getInstance();
				try {
					// Empty or unparseable text throws here and leaves cal at the current time, so
					// the dialog opens on today. This parser is lenient, so "2026-13-01" is read
					// as 2027-01-01.
					cal.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(getText().toString()));
				} catch (Exception e) {
					//sin fecha: hoy
				}
				new DatePickerDialog(getContext(), DateDisplayPicker.this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// DatePickerDialog months start at zero, so picking February gives month 1, which is
		// written as "2026-02-01". Locale.US keeps ASCII digits on any device locale.
		setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
	}
}
