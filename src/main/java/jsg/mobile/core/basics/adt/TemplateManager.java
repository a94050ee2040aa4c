package jsg.mobile.core.basics.adt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jsg.mobile.core.system.Str;

/**
 * <blockquote>
 * A kit to easly manage templates for repeated operation with replacement tags.
 * </blockquote>
 */
public interface TemplateManager {


    /**
     * <blockquote>
     * A class to handle template generation for data entries, that will allow to fill the entries with value tags.
     * </blockquote>
     */
    class Template {

        /**
         * True when the tag character alone is not a valid regex; the replace patterns quote the
         * whole tag instead.
         */
        protected boolean bln_Escape_Start;             //If tags should be escaped.
        protected boolean bln_Escape_End;
        protected char chr_Tag_Start;                   //What characters wrap changeable keys.
        protected char chr_Tag_End;

        protected StringBuilder str_Raw;                //Original value.
        protected StringBuilder str_Filled;             //Values holder.
        protected List<String> list_Keys;

        protected StringBuilder str_Prefix;             //Text added before and after the filled template.
        protected StringBuilder str_Postfix;

        public Template(String... array_Raws) {
            this.c_Constructor(array_Raws);
        }


        protected void c_Constructor(String... array_Raws) {
            // Defaults must be set before create, which reads the tag characters.
            this.setTags('{', '}');
            this.setPostfix();
            this.setPrefix();
            str_Filled = new StringBuilder();
            str_Raw = new StringBuilder();
            for (String str_Raw : array_Raws) {
                this.str_Raw.append(str_Raw);
            }
            this.create();
        }


        /**
         * Sets text to be added to the front of the filled data.
         *
         * @param array_Prefix Elements to be concatenated at the start.
         *
         * @return Current templated with prefix set.
         */
        public Template setPrefix(String... array_Prefix) {
            this.str_Prefix = new StringBuilder();
            for (String str_Raw : array_Prefix) {
                this.str_Prefix.append(str_Raw);
            }
            return this;
        }


        /**
         * Sets text to be added to the end of the filled data.
         *
         * @param array_Postfix Elements to be concatenated at the end.
         *
         * @return Current templated with postfix set.
         */
        public Template setPostfix(String... array_Postfix) {
            this.str_Postfix = new StringBuilder();
            for (String str_Raw : array_Postfix) {
                this.str_Postfix.append(str_Raw);
            }
            return this;
        }


        /**
         * Sets the start and end characters that should be used to mark the keys. they could be escaped if needed.
         *
         * @param chr_Start Key preffix.
         * @param chr_End   Key postfix.
         *
         * @return Current templated with desired tags.
         */
        public Template setTags(char chr_Start, char chr_End) {
            try {
                "some".matches("" + chr_Start);
                this.bln_Escape_Start = false;
            } catch (Exception exc) {
                this.bln_Escape_Start = true;
            }
            try {
                "some".matches("" + chr_End);
                this.bln_Escape_End = false;
            } catch (Exception exc) {
                this.bln_Escape_End = true;
            }
            this.chr_Tag_Start = chr_Start;
            this.chr_Tag_End = chr_End;
            return this;
        }


        /**
         * Adds data to the raw part of the template, could be used for multiple lines.
         *
         * @param array_Parts Elements to be added in order at the end.
         *
         * @return Current templated with new data included.
         */
        public Template append(String... array_Parts) {
            for (String str_Part : array_Parts) {
                str_Raw.append(str_Part);
            }
            this.create();
            return this;
        }


        /**
         * Compiles the tag array required to fill the template with user data.
         *
         * @return Current templated with nodes defined.
         */
        public Template create() {
            char[] array_Raw = str_Raw.toString().toCharArray();
            list_Keys = new ArrayList<>();
            boolean bln_Probe = false;
            String str_Tag = "";
            for (int int_Iterator = 0; int_Iterator < array_Raw.length; int_Iterator++) {
                // The end check comes before the append, so the end character is never part of the
                // key.
                if (array_Raw[int_Iterator] == chr_Tag_End) {
                    list_Keys.add(str_Tag);
                    bln_Probe = false;
                    str_Tag = "";
                }
                if (bln_Probe)
                    str_Tag += array_Raw[int_Iterator];
                // The start check comes last, so the start character itself is not captured.
                // Nested starts just continue the key.
                if (array_Raw[int_Iterator] == chr_Tag_Start) {
                    bln_Probe = true;
                }
            }
            return this;
        }


        public Template replace(String target, String str_Value) {
            String templateResult = str_Filled.toString()
                    .replaceAll(Pattern.quote(Str.combine(chr_Tag_Start, target, chr_Tag_End)), Matcher.quoteReplacement(str_Value));
            str_Filled = new StringBuilder(templateResult);
            return this;
        }


        /**
         * Fills the template tags with given values, all values are dynamic and depend on user data.
         *
         * @param map_Values Linked string objects to get the tag replacements.
         *
         * @return Current templated with values in place.
         */
        public Template generate(HashMap<String, String> map_Values) {
            // str_Filled refers to the same builder as str_Raw here, but the builders are replaced
            // rather than edited below, so the raw text stays as it was.
            str_Filled = this.str_Raw;
            for (String str_Key : list_Keys) {
                // A key that is missing from the map leaves its tag in the output as it is.
                if (map_Values.containsKey(str_Key)) {
                    String templateResult = str_Filled.toString()
                            .replaceFirst(Pattern.quote(Str.combine(chr_Tag_Start, str_Key, chr_Tag_End)), Matcher.quoteReplacement(map_Values.get(str_Key)));
                    str_Filled = new StringBuilder(templateResult);
                }
            }
            // Prefix and postfix are added on every generate, around text built fresh from the raw
            // template.
            str_Filled = new StringBuilder(Str.combine(str_Prefix, str_Filled, str_Postfix));
            return this;
        }

        /**
         * Gets template's actual content values.
         */
        @Override
        public String toString() {
            return str_Filled.toString();
        }
    }

}
