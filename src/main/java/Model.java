// Created by FirstMapper for each record; nothing is called on it yet.
public class Model {
}
