package com.fenvavio.redsuite.silabs.prefs;

import com.fenvavio.redsuite.silabs.Activator;
import com.fenvavio.utils.config.ProductConfiguration;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Top-level preference page for the product. It holds no field editors of its own and only
 * describes how to reach the preference pages in its category.
 */

public class RSSilabsPrefPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

    public RSSilabsPrefPage() {
        super(GRID);
        setPreferenceStore(Activator.getDefault().getPreferenceStore());

        String productName = ProductConfiguration.getProductName(true, false);

        // The positional specifier %1$s inserts the one product-name argument twice, as the
        // heading and inside the sentence.
        setDescription(String.format(
                "%1$s\n\nTo select a preference page for %1$s, expand the category list on the left", productName));
    }

    @Override
    public void init(IWorkbench workbench) {
    }

    /**
     * Left empty because the page shows only its description, but the abstract method still has to
     * be implemented.
     */
    @Override
    protected void createFieldEditors() {
    }

}
