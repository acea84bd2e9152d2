/*
 * An EditText that watches its own edits and undoes any multi-character insertion that does not
 * fully match reg. beforeTextChanged saves the text before each change. onTextChanged checks the
 * inserted piece and, on a mismatch, puts the saved text back with the cursor at its end. The
 * resetText flag makes the watcher skip the change that this restore causes.
 */
package com.gallavik.baselibrary.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoExpressEditText extends EditText implements TextWatcher {
    private Context context;
    /**
     * Matches two or more characters, each a letter, a digit, a character in the listed Unicode
     * range or one of the listed punctuation marks.
     */
    public static final String reg = "^([a-z]|[A-Z]|[0-9]|[\u2e80-\u9fff]|[-,，@#￥%&*（）——+-=^$()。…….?:;\'\"!\']){2,}$";
    private Pattern pattern;
    private boolean resetText = false;
    private int cursorPos;
    private String tmp;

    //和xml一起使用时调用 常用于Android控件编程
    public NoExpressEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    //有一些默认的样式，要求创建的时候施加这些样式会调用这个重载
    public NoExpressEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public NoExpressEditText(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public void init() {
        pattern = Pattern.compile(reg);
        addTextChangedListener(this);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        super.addTextChangedListener(watcher);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!resetText) {
            cursorPos = this.getSelectionEnd();
            tmp = s.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!resetText) {
            // Edits that insert one character are never checked; a pasted "ab" matches and stays,
            // while any insert holding a character outside reg is undone whole.
            if (count >= 2 && start >= before) {//表情符号的字符长度在个数上被判断为2
                // The inserted text starts at start, where a replaced selection began.
                CharSequence input = s.subSequence(start, start + count);
                Matcher emoji = pattern.matcher(input.toString());
                if (!emoji.matches()) {
                    resetText = true;
                    // setText fires the watcher again; with resetText set, beforeTextChanged keeps
                    // tmp and onTextChanged only clears the flag.
                    setText(tmp);
                    NoExpressEditText.this.setSelection(tmp.length());
                }
            }
        } else {
            resetText = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s){

    }

}
