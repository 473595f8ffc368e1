// Small replacement for the sectioned RecyclerView adapter library, written from the app's calls: which parts of a section exist.
package io.github.luizgrp.sectionedrecyclerviewadapter;

/** Which parts a section has: a header row, item rows and a footer row, each built in code. */
public final class SectionParameters {

    final boolean itemViewWillBeProvided;
    final boolean headerViewWillBeProvided;
    final boolean footerViewWillBeProvided;

    private SectionParameters(Builder builder) {
        itemViewWillBeProvided = builder.itemViewWillBeProvided;
        headerViewWillBeProvided = builder.headerViewWillBeProvided;
        footerViewWillBeProvided = builder.footerViewWillBeProvided;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean itemViewWillBeProvided;
        private boolean headerViewWillBeProvided;
        private boolean footerViewWillBeProvided;

        private Builder() {
        }

        /** Rows come from {@link Section#getItemView}. */
        public Builder itemViewWillBeProvided() {
            itemViewWillBeProvided = true;
            return this;
        }

        /** The section has a header row from {@link Section#getHeaderView}. */
        public Builder headerViewWillBeProvided() {
            headerViewWillBeProvided = true;
            return this;
        }

        /** The section has a footer row from {@link Section#getFooterView}. */
        public Builder footerViewWillBeProvided() {
            footerViewWillBeProvided = true;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
