/*
 * Holds an ordered list of LinkJsonSubject entries and finds one by subject name with a linear
 * scan; entries are added by addSubject and never removed here.
 */
package org.elteren.app.entity.result.jsapi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * LinkJsonSubjectのリストを保持するクラス。<br>
 */
public class LinkJsonObject implements Serializable {

    private static final long serialVersionUID = 473093370178928790L;

    /** サブジェクトリスト **/
    private List<LinkJsonSubject> subjectList;

    /**
     * コンストラクタ
     */
    public LinkJsonObject() {
        super();
        // The list is created up front so addSubject and getSubjectByName never see a null list.
        subjectList = new ArrayList<LinkJsonSubject>();
    }

    /**
     * list of LinkJsonSubject
     *
     * @return the subjectList
     */
    public List<LinkJsonSubject> getSubjectList() {
        // Returns the field itself, so changes a caller makes to this list change this object.
        return subjectList;
    }

    /**
     * LinkJsonSubjectを追加します。
     * @param linkJsonSubject	追加するLinkJsonSubject
     */
    public void addSubject(LinkJsonSubject linkJsonSubject) {
        subjectList.add(linkJsonSubject);
    }

    /**
     * サブジェクト名よりLinkJsonSubjectを検索する
     * @param subject		サブジェクト名
     * 
     * @return				LinkJsonSubject (見つからない場合はnull)
     */
    public LinkJsonSubject getSubjectByName(String subject) {

        for (Iterator<LinkJsonSubject> itr = subjectList.iterator(); itr
                .hasNext();) {
            LinkJsonSubject linkJsonSubject = itr.next();

            // Entries are checked in insertion order and the first match wins, so a later entry
            // with the same subject name is never returned.
            if (linkJsonSubject.getSubject().equals(subject)) {
                return linkJsonSubject;
            }
        }
        return null;
    }
}
