/*
 * An ordered list of sections kept in step with a list of schedule medications. match grows or
 * shrinks the list from the end to the same length, then matches each section to its medication's
 * default day.
 */
package com.obvavia.pillreminder.model;

import java.util.ArrayList;

public class PillBox {
    public ArrayList<PillBoxSection> sections = new ArrayList<>();

    public int sectionCount() {
        return sections.size();
    }

    public PillBoxSection getSection(int position) {
        return sections.get(position);
    }

    public void match(ArrayList<ScheduleMedication> scheduleMedications) {
        while (sections.size() < scheduleMedications.size())
            sections.add(new PillBoxSection());
        while (sections.size() > scheduleMedications.size())
            sections.remove(sections.size() - 1);
        for (int i = 0; i < Math.min(sections.size(), scheduleMedications.size()); ++i)
            sections.get(i).match(scheduleMedications.get(i).getDefaultDay());
    }

    public void moveSection(int to, int from) {
        // from is removed before to is used, so to indexes the shortened list; [A,B,C] with to=0
        // and from=2 gives [C,A,B].
        sections.add(to, sections.remove(from));
    }

    @Override
    public String toString() {
        String s = "";
        for (int i = 0; i < sections.size(); ++i) {
            if (i > 0)
                s += "\n    ";
            s += sections.get(i).toString();
        }
        s += "";
        return s;
    }
}
