/*
 * Reads, replaces and clears the stored per-contact theme choices, always as whole lists.
 */
package com.dalberex.colorphone.ui.contactspecificpreference.db;

import java.util.List;

interface CspDao {
    List<ContactSpecificPref> getAll();

    void upsert(List<ContactSpecificPref> prefs);

    void deleteAll();
}
